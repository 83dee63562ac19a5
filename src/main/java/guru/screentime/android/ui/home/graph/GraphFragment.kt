/*
 * Shows weekly usage columns in a pager, one page per week, from a view model owned by the parent
 * fragment. A one-week placeholder fills the pager until the first emission. Each emission filters
 * the weeks, replaces the page listener and selects the merged visible week, jumping to the newest
 * week when the week count changed.
 */
package guru.screentime.android.ui.home.graph

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import guru.screentime.android.R
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.databinding.FragmentHomeGraphsBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.ui.home.HomeDataViewModel
import guru.screentime.android.ui.home.HomeDataViewModel.Companion.usagesByMetaCategories
import guru.screentime.android.ui.home.graph.ColumnData.Companion.merge
import guru.screentime.usages.Const
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters.previousOrSame
import kotlin.math.ceil
import toothpick.ktp.KTP
import toothpick.ktp.delegate.eagerInject

class GraphFragment : BaseFragment() {

    private lateinit var binding: FragmentHomeGraphsBinding

    /**
     * Scoped to the parent fragment, so this shares the parent's view model instance.
     */
    private val viewModel by viewModels<HomeDataViewModel>(ownerProducer = { requireParentFragment() })

    private lateinit var pagerAdapter: GraphPagerAdapter
    private var pageListener: ViewPager.SimpleOnPageChangeListener? = null

    /**
     * Starts at -1, so the first page selection counts as a move to a higher position.
     */
    private var lastPos = -1

    private val analyticsManager: AnalyticsManager by eagerInject()

    override fun shouldSendOpenScreenEvent(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        KTP.openRootScope().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FragmentHomeGraphsBinding.inflate(inflater, container, false)
        .also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagerAdapter = GraphPagerAdapter(childFragmentManager)
        binding.pager.adapter = pagerAdapter

        // Pixel size rounded up plus one, e.g. 24.5 px gives 25 + 1 = 26.
        val margin =
            ceil(resources.getDimension(R.dimen.margin_x3).toDouble()).toInt() + 1
        binding.pager.pageMargin = margin

        // Set before observing so the pager has a page while data loads.
        pagerAdapter.data = getPlaceholderDataForShimmerAnimation()
        viewModel.onData().observe(viewLifecycleOwner, ::accept)
    }

    private fun accept(data: List<ColumnData.WeeklyGraphData>) {
        var changeIndexToLast = true

        // If the week starts on Monday and today is Thursday, this is the Monday three days back;
        // on a Monday it is today.
        val thisWeekStart = LocalDate.now().with(previousOrSame(Const.WEEK_START))
        // Past weeks with no usage on any day are dropped.
        val shownWeeks = data.filter { weekData ->
            weekData.any { dayInfo ->
                val (date, _, _, _, usageDuration) = dayInfo
                date.isAfter(thisWeekStart) || date.isEqual(thisWeekStart) || usageDuration != Duration.ZERO
            }
        }
        // The old listener indexes the previous list, so it is removed before the adapter gets new
        // data.
        pageListener?.let(binding.pager::removeOnPageChangeListener)

        // The placeholder counts as one week; an unchanged count keeps the current page.
        if (pagerAdapter.data.isNotEmpty()) {
            changeIndexToLast = pagerAdapter.data.size != shownWeeks.size
        }

        pagerAdapter.data = shownWeeks

        val lastIndex = shownWeeks.lastIndex
        // With no weeks the pager stays empty, and no week is selected or listened to.
        if (shownWeeks.isEmpty()) return

        // The week of the page shown: the newest when the pager jumps there, else the kept page.
        viewModel.selectWeek(merge(shownWeeks[if (changeIndexToLast) lastIndex else binding.pager.currentItem]))
        pageListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (pagerAdapter.data.isNotEmpty()) {
                    if (position > lastPos) {
                        analyticsManager.logUntyped("Main_screen__chart_swipe_right")
                    } else {
                        analyticsManager.logUntyped("Main_screen__chart_swipe_left")
                    }
                }
                lastPos = position
                viewModel.selectWeek(merge(shownWeeks[position]))
            }
        }.also(binding.pager::addOnPageChangeListener)

        // Runs after the listener is attached, so moving to the last page also selects and logs
        // through onPageSelected; if the pager is already there, only the earlier selectWeek
        // applies.
        when (changeIndexToLast) {
            true -> binding.pager.currentItem = lastIndex
            false -> Unit
        }
    }

    /**
     * A single empty column for today gives the pager one page to draw.
     */
    private fun getPlaceholderDataForShimmerAnimation(): List<ColumnData.WeeklyGraphData> {
        return ArrayList<ColumnData.WeeklyGraphData>().apply {
            add(
                ColumnData.WeeklyGraphData().also {
                    it.add(
                        ColumnData(
                            date = LocalDate.now(),
                            limit = DayLimit(false, Duration.ZERO),
                            usages = emptyList(),
                            limitedUsage = Duration.ZERO,
                            totalUsage = Duration.ZERO,
                            metaCategories = usagesByMetaCategories(null)
                        )
                    )
                }
            )
        }
    }
}
