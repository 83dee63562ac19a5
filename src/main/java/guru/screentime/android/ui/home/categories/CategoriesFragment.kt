/*
 * Builds a list of per-category usage rows from the parent screen's StatsViewModel and rebuilds
 * that list whenever the view model's category data changes. Each rebuild clears the container and
 * adds a row per category, showing a limit badge, the limit text, a progress bar scaled against a
 * shared maximum and a used-time marker. Only the first DEFAULT_SIZE rows appear until the user
 * expands the list. The expand/collapse button flips that flag and rebuilds the list from the same
 * data. Tapping a row logs an analytics event and navigates to the limits screen.
 */
package guru.screentime.android.ui.home.categories

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import java.time.Duration
import guru.screentime.android.R
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.databinding.FragmentCategoriesBinding
import guru.screentime.android.databinding.ItemCategoryBinding
import guru.screentime.android.databinding.ItemExpandBinding
import guru.screentime.android.mechanics.constraints.CategoryName
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.platform.Throttler
import guru.screentime.android.platform.formatShort
import guru.screentime.android.ui.home.CategoryUsageContext
import guru.screentime.android.ui.home.HomeFragmentDirections
import guru.screentime.android.ui.home.StatsViewModel
import toothpick.ktp.KTP
import toothpick.ktp.delegate.eagerInject

class CategoriesFragment : BaseFragment() {

    private lateinit var binding: FragmentCategoriesBinding

    /**
     * Scoped to the parent fragment, so this fragment reads the same StatsViewModel instance as
     * its parent instead of creating its own.
     */
    private val vm by viewModels<StatsViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    private val analyticsManager: AnalyticsManager by eagerInject()

    /**
     * Held on the fragment instance only and not written to savedInstanceState; onCats reads it on
     * every rebuild to decide how many rows to show.
     */
    private var expanded = false

    /**
     * The pair's second value is the progress maximum, and it is compared against each category's
     * duration in seconds.
     */
    private fun onCats(catContext: Pair<List<CategoryUsageContext>, Long>) {

        val max = catContext.second
        // Taking Int.MAX_VALUE keeps every item when expanded; otherwise at most DEFAULT_SIZE (3)
        // rows are shown.
        val items = catContext.first.take(if (expanded) Int.MAX_VALUE else DEFAULT_SIZE)

        binding.apply {

            // Every emission and every expand toggle re-renders from scratch, so old rows must be
            // removed to avoid duplicates.
            list.removeAllViews()

            val inflater = LayoutInflater.from(requireContext())

            for (usage in items) {
                val item = ItemCategoryBinding.inflate(inflater, null, false)

                item.title.text = usage.category.localizedTitle(requireContext())

                item.title.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(
                        resources,
                        usage.category.drawable(),
                        null
                    ), null, null, null
                )

                item.apps.text = usage.appsText

                // Branch order matters: a zero limit with zero usage skips "Limited" because the
                // first comparison is strict, so it reaches "Blocked". A limit equal to a non-zero
                // usage matches no branch and leaves the badge as inflated.
                when {
                    !usage.limit.enabled -> {
                        item.badge.visibility = View.INVISIBLE
                    }
                    usage.limit.duration > usage.duration -> {
                        item.badge.setText(R.string.limitBadgeLimited)
                        item.badge.setTextColor(resources.getColor(
                            R.color.purple, null
                        ))
                        item.badge.backgroundTintList = ColorStateList.valueOf(
                            resources.getColor(
                                R.color.purpleLight, null
                            )
                        )
                    }
                    usage.limit.duration == Duration.ZERO -> {
                        item.badge.setText(R.string.limitBadgeBlocked)
                        item.badge.setTextColor(resources.getColor(
                            R.color.redDark, null
                        ))
                        item.badge.backgroundTintList = ColorStateList.valueOf(
                            resources.getColor(
                                R.color.redPinkLight, null
                            )
                        )
                    }
                    usage.limit.duration < usage.duration -> {
                        item.badge.setText(R.string.limitBadgeStopped)
                        item.badge.setTextColor(resources.getColor(
                            R.color.redDark, null
                        ))
                        item.badge.backgroundTintList = ColorStateList.valueOf(
                            resources.getColor(
                                R.color.redPinkLight, null
                            )
                        )
                    }
                }

                // Limit text is hidden for disabled or blocked limits but keeps its space because
                // INVISIBLE, not GONE, is used.
                if (usage.limit.enabled && !usage.limit.blocked()) {
                    item.limit.visibility = View.VISIBLE
                    item.limit.text = formatShort(usage.limit.duration)
                } else {
                    item.limit.visibility = View.INVISIBLE
                }

                val maxProgress = max.toInt()
                val thisProgress = usage.duration.seconds.toInt()

                // Example: 1800 seconds used against a maximum of 3600 gives a ratio of 0.5, which
                // later positions the used-time guideline.
                var ratio = thisProgress.toFloat() / maxProgress
                // && binds tighter than ||, so the bar turns red when an enabled limit has been
                // reached or exceeded, or whenever blocked() is true.
                item.progress.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(),
                    (if (usage.limit.duration <= usage.duration && usage.limit.enabled || usage.limit.blocked()) R.color.red else R.color.blueDark)))
                item.progress.max = maxProgress
                item.progress.progress = thisProgress

                // The used-time label and guideline are only updated in these cases; otherwise
                // they keep their layout defaults.
                if (!usage.limit.enabled || usage.duration < usage.limit.duration || usage.limit.blocked()) {
                    item.used.text = formatShort(usage.duration, true)

                    // Clamp the guideline position so the used-time marker stays inside the bar
                    if (ratio < 0.05) {
                        ratio = 0.05f;
                    }

                    // Without a limit the marker may go up to 95%. For example, a ratio of 0.9
                    // stays 0.9, while 0.02 was already raised to 0.05 above.
                    if (ratio > 0.95 && !usage.limit.enabled) {
                        ratio = 0.95f
                    }

                    // This uses the same condition that shows the limit text, so with a visible
                    // limit a ratio of 0.9 is pulled back to 0.85.
                    if (ratio > 0.85 && usage.limit.enabled && !usage.limit.blocked()) {
                        ratio = 0.85f
                    }

                    item.guidelineUsed.setGuidelinePercent(ratio)
                }

                // Each row gets its own Throttler closure that captures that row's usage for the
                // analytics event and the navigation.
                val throttler = Throttler {
                    analyticsManager.logUntyped(
                        "Main_screen__category_click",
                        "category",
                        usage.category.name.title
                    )
                    navigate(HomeFragmentDirections.toLimitsGeneral().apply {
                        // The general category navigates without a category argument; every other
                        // category passes its extid.
                        if (usage.category.name != CategoryName.general)
                            setCategory(usage.category.name.extid)
                    })
                }
                item.root.setOnClickListener(throttler)
                list.addView(item.root)
                (item.root.layoutParams as LinearLayout.LayoutParams).run {
                    bottomMargin =
                        resources.getDimensionPixelSize(R.dimen.margin_x2)
                    item.root.layoutParams = this
                }
            }

            // The toggle is only needed when there are more rows than the default limit, and the
            // plural text uses the full category count.
            if (catContext.first.size > DEFAULT_SIZE) {
                val expandBtn = ItemExpandBinding.inflate(inflater, null, false)
                expandBtn.root.setFragmentName("Main_screen")
                if (expanded) {
                    expandBtn.root.customAnalyticsName = "category_close_all_click"
                    expandBtn.expand.setText(R.string.catsStatCollapse)
                    expandBtn.expand.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_arrow_up,
                            null
                        ), null, null, null)
                }
                else {
                    expandBtn.root.customAnalyticsName = "category_show_all_click"
                    expandBtn.expand.text = resources.getQuantityString(
                        R.plurals.catsStatExpand,
                        catContext.first.size,
                        catContext.first.size
                    )
                    expandBtn.expand.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_arrow_down,
                            null
                        ), null, null, null)
                }
                list.addView(expandBtn.root)
                // The parameters are read after addView for the same reason as for the rows, then
                // narrowed to wrap the button's content.
                expandBtn.root.layoutParams.run {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    expandBtn.root.layoutParams = this
                }
                // The re-render uses the data captured by this closure, not a newer value from the
                // view model.
                expandBtn.root.setOnClickListener {
                    expanded = !expanded
                    onCats(catContext)
                }
            }

            list.requestLayout()
        }
    }

    override fun shouldSendOpenScreenEvent(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection runs before anything else in the view's life so the eagerly injected
        // analyticsManager is available by the time rows are clicked.
        KTP.openRootScope().inject(this)
        binding = FragmentCategoriesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so onCats
        // never touches a stale binding.
        vm.catContext.observe(viewLifecycleOwner, ::onCats)
    }


    companion object {
        const val DEFAULT_SIZE = 3
    }
}
