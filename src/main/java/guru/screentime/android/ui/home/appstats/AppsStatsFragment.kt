/*
 * Renders a per-app screen-time list from the parent fragment's stats view model, one inflated row
 * per app, each with a limit badge, a progress bar and a click that opens limit settings. Each
 * time the view model emits, onStats clears and rebuilds every row. It shows the first five apps
 * until the expand button sets the expanded flag. The flag lives in the fragment, so later
 * emissions also render the full list.
 */
package guru.screentime.android.ui.home.appstats

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import guru.screentime.android.R
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.databinding.FragmentAppsStatsBinding
import guru.screentime.android.databinding.ItemAppStatBinding
import guru.screentime.android.databinding.ItemExpandBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.platform.Throttler
import guru.screentime.android.platform.formatShort
import guru.screentime.android.platform.setAppIcon
import guru.screentime.android.ui.home.AppsStatsContext
import guru.screentime.android.ui.home.HomeFragmentDirections
import guru.screentime.android.ui.home.StatsViewModel
import java.time.Duration
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

class AppsStatsFragment : BaseFragment() {
    private lateinit var binding: FragmentAppsStatsBinding
    /**
     * Starts false and becomes true only from the expand button; nothing resets it.
     */
    private var expanded = false
    /**
     * Scoped to the parent fragment, so this fragment shares its stats state with its parent
     * rather than holding its own.
     */
    private val vm: StatsViewModel by viewModels(
        ownerProducer = {requireParentFragment() }
    )
    private val analyticsManager: AnalyticsManager by inject()

    override fun shouldSendOpenScreenEvent() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection happens here, before any row click can read analyticsManager.
        KTP.openRootScope().inject(this)
        binding = FragmentAppsStatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once this fragment's view is destroyed,
        // so binding is never touched after that.
        vm.appContext.observe(viewLifecycleOwner) { onStats(it) }
    }

    /**
     * The pair holds the app stats list and the total screen value that every row's bar is
     * measured against.
     */
    private fun onStats(pair: Pair<List<AppsStatsContext>, Long>) {
        // Old rows are removed first, so a re-emission or an expand click never leaves duplicate
        // rows.
        binding.list.removeAllViews()

        val (stats, allScreen) = pair
        val inflater = LayoutInflater.from(requireContext())
        for (stat in stats.take(if (expanded) Int.MAX_VALUE else 5)) {
            val item = ItemAppStatBinding.inflate(inflater, null, false)
            with(stat) {
                item.title.setText(title)
                item.icon.setAppIcon(packageName)
                item.icon.contentDescription = title

                // Branch order matters. A limit above usage is "limited" before the zero check
                // runs. If the limit equals usage and is nonzero, no branch matches and the badge
                // keeps its inflated look.
                if (!limit.enabled) {
                    item.badge.visibility = View.INVISIBLE
                } else if (limit.duration > duration) {
                    item.badge.setText(R.string.limitBadgeLimited)
                    item.badge.setTextColor(resources.getColor(R.color.purple, null))
                    item.badge.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.purpleLight, null))
                } else if (limit.duration == Duration.ZERO) {
                    item.badge.setText(R.string.limitBadgeBlocked)
                    item.badge.setTextColor(resources.getColor(R.color.redDark, null))
                    item.badge.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.redPinkLight, null))
                } else if (limit.duration < duration) {
                    item.badge.setText(R.string.limitBadgeStopped)
                    item.badge.setTextColor(resources.getColor(R.color.redDark, null))
                    item.badge.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.redPinkLight, null))
                }
                if (!limit.enabled || limit.blocked()) {
                    item.limit.visibility = View.INVISIBLE
                } else {
                    item.limit.visibility = View.VISIBLE
                    item.limit.text = formatShort(limit.duration)
                }
                // The bar's max is total and its progress is used, so the fill reflects the app's
                // share. For example, 1800 used against 3600 gives a ratio of 0.5.
                val total = allScreen.toInt()
                val used = duration.seconds.toInt()
                var ratio = used.toFloat() / total;

                item.progress.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(
                    requireContext(),
                    if (limit.duration <= duration && limit.enabled || limit.blocked()) R.color.red else R.color.blueDark
                ))

                item.progress.max = total
                item.progress.progress = used

                // The guideline moves only while the app is under its limit, unlimited or blocked.
                // Otherwise it stays at its inflated position.
                if (limit.enabled && duration < limit.duration || !limit.enabled || limit.blocked()) {
                    item.used.text = formatShort(duration, true)
                    // The ratio is clamped to at least 0.05, so tiny usage still shows: 30 of 3600
                    // is 0.008, which becomes 0.05. The 0.95 cap applies only to unlimited apps.
                    if (ratio < 0.05) ratio = 0.05f
                    if (ratio > 0.95 && !limit.enabled) ratio = 0.95f
                    // Above 0.85 with an active limit, the used label is hidden rather than moved.
                    if (ratio > 0.85 && limit.enabled && !limit.blocked()) item.used.visibility = View.INVISIBLE

                    item.guidelineUsed.setGuidelinePercent(ratio)
                }

                // Throttler wraps the click, which logs the analytics event before navigating with
                // this row's package name.
                item.root.setOnClickListener(Throttler {
                    analyticsManager.logUntyped("Main_screen__app_click",
                        "packageName", packageName,
                        "title", title,
                    )

                    navigate(
                        HomeFragmentDirections.toLimitsGeneral()
                            .setPackageName(packageName)
                    )
                })

                binding.list.addView(item.root)
            }
        }

        // The button's plural text receives stats.size both as the quantity and as the format
        // argument.
        if (stats.size > 5 && !expanded) {
            val expandBtn = ItemExpandBinding.inflate(inflater, null, false)
            expandBtn.root.let {
                it.setFragmentName("Main_screen")
                it.customAnalyticsName = "app_show_all_click"
            }
            expandBtn.expand.text = resources.getQuantityString(R.plurals.appStatExpand, stats.size, stats.size)
            binding.list.addView(expandBtn.root)

            // The layout params are read only after addView, because the row was inflated without
            // a parent and gets its params from the list when added.
            expandBtn.root.layoutParams = expandBtn.root.layoutParams.apply { width = ViewGroup.LayoutParams.WRAP_CONTENT }
            // Re-rendering the same pair with expanded set to true rebuilds every row and omits
            // this button.
            expandBtn.root.setOnClickListener {
                expanded = true
                onStats(pair)
            }
        }

        binding.list.requestLayout()
    }
}
