/*
 * Shows one week of usage as a stacked column chart card, with a date-range header, a limit marker
 * for each day and a category tooltip when a column is tapped. The week is either handed in
 * through provideInstance or, when the fragment is recreated without it, fetched from the shared
 * HomeDataViewModel using the first day's date kept in the arguments. onCreateView reads that key,
 * and onViewCreated fills in the data, then posts header formatting and chart building to the main
 * looper. Selecting a column narrows the view model's selected range to that day, and deselecting
 * restores the whole week.
 */
package guru.screentime.android.ui.home.graph

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

import guru.screentime.android.R
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.databinding.CardHomeGraphBinding
import guru.screentime.android.databinding.ItemGraphTooltipBinding
import guru.screentime.android.databinding.PopupStatsInfoBinding
import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.platform.formatSignificantParts
import guru.screentime.android.ui.home.HomeDataViewModel

import java.time.Duration
import java.time.LocalDate
import java.time.MonthDay
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoField

import toothpick.Toothpick
import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.DurationSubcolumnValue
import lecho.lib.hellocharts.model.LimitValue
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.renderer.LimitColumnChartRenderer
import lecho.lib.hellocharts.util.ChartUtils
import lecho.lib.hellocharts.view.ColumnChartView

class GraphCardFragment : BaseFragment() {
    companion object {
        private const val TAG = "GraphCardFragment"

        /**
         * Usage threshold in seconds: a day with 90 s or less of usage gets no blue subcolumn, so
         * 60 s draws nothing while 120 s is drawn.
         */
        private const val VALUE_DRAW_THRESHOLD = 90L

        /**
         * The in-memory data does not survive recreation; only the first day's date is saved,
         * under "dataKey", for a later view-model lookup, so data must hold at least one day.
         */
        fun provideInstance(data: ColumnData.WeeklyGraphData): GraphCardFragment = GraphCardFragment().apply {
            this.data = data
            arguments = Bundle().apply {
                putSerializable("dataKey", data[0].date)
            }
        }

        /**
         * Builds one column per day, in the same order as the days and as fillLimits. Each column
         * gets a grey subcolumn sized to the limit duration, whether or not the limit is enabled,
         * and then a blue usage subcolumn above the threshold.
         */
        private fun fillColumns(resources: Resources, data: List<ColumnData>): MutableList<Column> {
            return ArrayList<Column>().apply {
                for (i in data.indices) {
                    val (_, limit, _, _, total) = data[i]

                    val subcolumnDatas = ArrayList<SubcolumnValue>()

                    subcolumnDatas.add(
                        DurationSubcolumnValue(
                            limit.duration.seconds,
                            resources.getColor(R.color.lightGrey, null)
                        )
                    )

                    //total count
                    if (!total.isZero && total.seconds > VALUE_DRAW_THRESHOLD) {
                        subcolumnDatas.add(DurationSubcolumnValue(total.seconds, ChartUtils.COLOR_BLUE))
                    }

                    add(Column(subcolumnDatas).apply {
                        setHasLabels(false)
                        setHasLabelsOnlyForSelected(false)
                    })
                }
            }
        }

        /**
         * Adds exactly one LimitValue per day, in the same order as the columns, so index i in
         * both lists describes the same day. A disabled limit gets an empty LimitValue instead of
         * being skipped.
         */
        private fun fillLimits(resources: Resources, data: List<ColumnData>): MutableList<LimitValue> {
            return ArrayList<LimitValue>().apply {
                for (i in data.indices) {
                    val (_, limit) = data[i]

                    val limitDuration = limit.duration
                    if (limit.enabled) {
                        add(
                            LimitValue(
                                limitDuration.seconds,
                                resources.getColor(R.color.colorChartLimit, null)
                            )
                        )
                    } else {
                        add(
                            LimitValue()
                        )
                    }
                }
            }
        }
    }

    private lateinit var binding: CardHomeGraphBinding

    /**
     * Null when the fragment was recreated; onViewCreated then loads it from the view model by
     * dataKey.
     */
    var data: ColumnData.WeeklyGraphData? = null

    /**
     * Set only when data is null at onCreateView.
     */
    private lateinit var dataKey: LocalDate

    /**
     * Scoped to the grandparent fragment, so every card under it shares one instance; throws if
     * the fragment is not nested two levels deep.
     */
    internal val viewModel: HomeDataViewModel by viewModels(ownerProducer = {
        requireParentFragment().requireParentFragment()
    })

    internal val analyticsManager: AnalyticsManager by EagerDelegateProvider(AnalyticsManager::class.java)
    /**
     * The most recent balloon, kept so that a click on it or a column deselection can dismiss it.
     */
    private var infoTooltip: Balloon? = null

    /**
     * Kept so onDestroyView can drop the posted work, which reads binding and data.
     */
    private var handler: Handler? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CardHomeGraphBinding.inflate(inflater, container, false)

        Toothpick.openRootScope().inject(this)

        data.let {
            if (it == null) {
                if (arguments == null) {
                    Logger.i(TAG, "empty data, use fabric method")
                }
                // Reads back the date written by provideInstance; requireArguments throws when no
                // arguments were set.
                dataKey = requireArguments().getSerializable("dataKey") as LocalDate
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        handler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        KTP.openRootScope().inject(this)

        binding.root.setOnClickListener {
            analyticsManager.logUntyped("Main_screen__chart_click")
        }

        binding.date.setOnClickListener { }

        // When the week cannot be found, the method returns before posting, so the chart and
        // header are never filled in and no handler is stored.
        data.let {
            if (it == null) {
                data = viewModel.getWeekStartedOn(dataKey)

                if (data == null) {
                    val errMsg = "empty data for $dataKey"
                    Logger.w(TAG, errMsg, IllegalStateException(errMsg))
                    return
                }
            }
        }

        // The work runs in a later main-thread message, and each step has its own try, so a
        // failure in formatDate still lets chart() run.
        Handler(Looper.getMainLooper()).apply {
            post {

                try {
                    formatDate()
                } catch (e: Exception) {
                    Logger.w(TAG, "date format failed", e)
                }

                try {
                    chart()
                } catch (e: Exception) {
                    Logger.w(TAG, "view creation failed", e)
                }
            }
        }.also {
            handler = it
        }
    }

    /**
     * X values sit at the ISO weekday minus one, so Monday (DAY_OF_WEEK 1) is at 0 and Sunday at
     * 6, labelled from days_short at the same index. The Y axis has a label at every full hour up
     * to one hour above the largest of any day's limit or usage.
     */
    private fun addAxis(data: List<ColumnData>?, chartData: ColumnChartData) {
        // The subcolumns of each column are drawn on top of each other rather than side by side.
        chartData.setStacked(true)

        // X axis
        val xAxisValues = ArrayList<AxisValue>()
        val axisValues = ArrayList<Any>()

        val daysOfWeek = resources.getStringArray(R.array.days_short)
        for ((date) in data ?: emptyList()) {
            val weekDayNumber: Int = date.get(ChronoField.DAY_OF_WEEK)
            val value = AxisValue(weekDayNumber - 1f)
            val weekDayLabel = resources.getString(
                R.string.graphAxisXLabel,
                daysOfWeek[weekDayNumber - 1]
            )
            value.setLabel(weekDayLabel)
            xAxisValues.add(value)
        }
        chartData.setAxisXBottom(
            Axis()
                .setTextColor(resources.getColor(R.color.colorStroke, null))
                .setHasSeparationLine(false)
                .setValues(xAxisValues)
        )

        // the highest of limit and usage over all days
        val maxUsageSeconds = data?.maxOfOrNull { (_, limit, _, _, total) ->
            limit.duration.seconds.coerceAtLeast(total.seconds)
        } ?: 0L

        // Y axis
        val yAxisValues = ArrayList<String>()
        val axisYPositions = ArrayList<Float>()
        yAxisValues.add("0")
        axisYPositions.add(0f)
        // Integer division floors the hours: a maximum of 9000 s gives 2, so the labels are 0 to 3
        // at 0, 3600, 7200 and 10800 s. A maximum of 0 still gives labels 0 and 1.
        val totalHours: Int = (maxUsageSeconds / 3600).toInt()
        for (i in 1..totalHours + 1) {
            val hourText: String = resources.getString(
                R.string.axisY_label_int,
                i
            )
            yAxisValues.add(hourText)
            axisYPositions.add(i * 3600f)
        }
        chartData.setAxisYLeft(
            Axis.generateAxisFromCollection(
                axisYPositions,
                yAxisValues
            )
                .setTextColor(resources.getColor(R.color.colorStroke, null))
                .setHasLines(true)
                .setHasSeparationLine(false)
                .setMaxLabelChars(yAxisValues.map { it.length }.maxOrNull() ?: 1)
        )
    }

    /**
     * Needs data to be non-null, which onViewCreated ensures before posting. The limits go to the
     * renderer before it is attached, and both lists come from the same data, so they stay
     * index-aligned.
     */
    private fun chart() {
        binding.chart.let { chartView ->
            val chartRenderer = LimitColumnChartRenderer(requireContext(), chartView, chartView)
            chartRenderer.limits = fillLimits(resources, data!!)
            chartView.setChartRenderer(chartRenderer)
            chartView.setZoomEnabled(false)

            val columns = fillColumns(resources, data!!)
            val chartData = ColumnChartData(columns)
            addAxis(data, chartData)
            chartData.setFillRatio(0.5f)

            chartView.setColumnChartData(chartData)

            // Raises the top by 10% of the viewport height; for example, a top at 10800 with a
            // bottom at 0 becomes 11880.
            chartView.maximumViewport.let { port ->
                //add predefined up padding
                port.top += port.height() * 0.10f
                chartView.maximumViewport = port
                chartView.setCurrentViewport(port)
            }

            //clicks
            chartView.setOnValueTouchListener(object : ColumnChartOnValueSelectListener {
                override fun onValueSelected(columnIndex: Int, subcolumnIndex: Int, value: SubcolumnValue) {
                    // Asks scrolling parents to bring the chart, plus 60 px below it, into view
                    // immediately.
                    chartView.requestRectangleOnScreen(
                        Rect(
                            0,
                            0,
                            chartView.width,
                            chartView.height + 60
                        ), true
                    )
                    // Returns early when data is null, so no analytics event is logged and no
                    // tooltip is shown.
                    viewModel.selectRange(data?.get(columnIndex)?.usages ?: return)
                    analyticsManager.logUntyped("Main_screen__chart_column_click")
                    showTooltip(columnIndex, chartRenderer, chartView)
                }

                override fun onValueDeselected() {
                    infoTooltip?.dismiss()
                    // Resets the selection from one day to the merged usages of the whole week.
                    viewModel.selectRange(ColumnData.merge(data ?: return))
                }
            })

            // Only GraphFragment's placeholder week, shown before data, has exactly one day (a real
            // week has seven): it keeps the shimmer running and the chart in its initial visibility.
            if ((data ?: return).size != 1) {
                hideShimmerAnimation()
            }
        }
    }

    /**
     * Joins the first and last days of the week with an en dash, each formatted with the pattern
     * from resources. MonthDay carries no year, so the pattern can only use month and day fields.
     */
    @SuppressLint("SetTextI18n")
    private fun formatDate() {
        val monthdayFormatter = DateTimeFormatter.ofPattern(
            getString(
                R.string.homeGraphMonthdayFormat
            )
        )

        data.let {
            binding.date.text = if (it != null) {
                val from = it.first().date
                val to = it.last().date

                MonthDay.of(from.monthValue, from.dayOfMonth).format(monthdayFormatter) + " \u2013 " +
                    MonthDay.of(to.monthValue, to.dayOfMonth).format(monthdayFormatter)
            } else {
                ""
            }
        }
    }

    /**
     * Compares the touch x with half of the chart's measured width.
     */
    private fun getChartTooltipOrientation(pointX: Int): ArrowOrientation {
        // A touch in the left half of the chart gets START, the right half gets END.
        return if (pointX < binding.chart.measuredWidth / 2) {
            ArrowOrientation.START
        } else {
            ArrowOrientation.END
        }
    }

    /**
     * Removes both veils and swaps the placeholder layout for the real chart.
     */
    private fun hideShimmerAnimation() {
        binding.chartVeilLayout.unVeil()
        binding.chartVeilLayout.visibility = View.GONE
        binding.chart.visibility = View.VISIBLE

        binding.veilLayout2.unVeil()
    }

    /**
     * Builds one row for each outlined category, even at zero, sorted by duration from longest to
     * shortest, then appends an "other" row. That row holds the day's total usage minus all listed
     * durations, for example 60 min − 30 − 20 = 10 min. The "other" row is always last and is not
     * part of the sort.
     */
    private fun prepareTooltipInfo(columnData: ColumnData): List<GraphTooltipInfo> {
        val tooltipInfoList = mutableListOf<GraphTooltipInfo>()
        AppMetaCategory.outlinedCategories().forEach {
            val duration: Duration = columnData.metaCategories[it] ?: Duration.ZERO
            tooltipInfoList.add(GraphTooltipInfo(it, duration))
        }

        if (tooltipInfoList.size > 1) {
            tooltipInfoList.sortByDescending { it.duration }
        }

        //Other category
        var otherDuration = columnData.totalUsage
        tooltipInfoList.forEach {
            otherDuration = otherDuration.minus(it.duration)
        }
        tooltipInfoList.add(GraphTooltipInfo(AppMetaCategory.CATEGORY_OTHER, otherDuration))

        return tooltipInfoList
    }

    /**
     * Inflates one row per tooltip entry into the popup's content container, with each time tinted
     * in its category's color. The balloon is tied to this fragment's lifecycle and dismisses
     * itself when clicked.
     */
    private fun provideInfoTooltip(columnData: ColumnData, tooltipOrientation: ArrowOrientation): Balloon {
        val rootViewBinding = PopupStatsInfoBinding.inflate(layoutInflater)
        prepareTooltipInfo(columnData).forEach {
            val itemLayoutBinding = ItemGraphTooltipBinding.inflate(layoutInflater)
            itemLayoutBinding.apply {
                categoryName.setText(AppMetaCategoryMapper.titleFor(it.category))
                time.text = formatSignificantParts(it.duration, requireContext())
                time.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        AppMetaCategoryMapper.colorFor(it.category)
                    )
                )
            }
            rootViewBinding.content.addView(itemLayoutBinding.root)
        }
        return Balloon.Builder(requireContext())
            .setArrowSize(7)
            .setArrowOrientation(tooltipOrientation)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_BALLOON)
            .setArrowPosition(0.5f)
            .setArrowColorResource(R.color.colorStroke)
            .setWidth(Int.MIN_VALUE)
            .setHeight(Int.MIN_VALUE)
            .setMargin(5)
            .setCornerRadius(4f)
            .setLayout(rootViewBinding.root)
            .setBackgroundColor(resources.getColor(R.color.colorStroke, null))
            .setOnBalloonClickListener { infoTooltip?.dismiss() }
            .setBalloonAnimation(BalloonAnimation.FADE)
            .setLifecycleOwner(this)
            .build()
    }

    /**
     * Places the balloon from the renderer's last touch point. For a touch in the left half, it is
     * aligned right of the chart, shifted back by the touch x minus the chart width: with a width
     * of 1000 and a touch at 300, the offset is −700. Otherwise it is aligned left, shifted by the
     * touch x.
     */
    private fun showTooltip(columnIndex: Int, chartRenderer: LimitColumnChartRenderer, chartView: ColumnChartView) {
        val touchXY: PointF = chartRenderer.lastTouchPoint
        val chartTooltipOrientation = getChartTooltipOrientation(touchXY.x.toInt())
        val columnData = data?.get(columnIndex) ?: return
        infoTooltip = provideInfoTooltip(columnData, chartTooltipOrientation)
        if (chartTooltipOrientation == ArrowOrientation.START) {
            val xOffset = (-chartView.measuredWidth + touchXY.x).toInt()
            infoTooltip?.showAlignRight(chartView, xOffset, 0)
        } else {
            infoTooltip?.showAlignLeft(chartView, touchXY.x.toInt(), 0)
        }
    }

    /**
     * Returns false for this card's open-screen event.
     */
    override fun shouldSendOpenScreenEvent(): Boolean {
        return false
    }
}
