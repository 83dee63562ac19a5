/*
 * Stand-in for the hellocharts fork's column renderer (the fork is not served; stock
 * hellocharts-library 1.5.8 is): the stock ColumnChartRenderer plus a marker line across each column
 * at its limit, and the point of the last touch (the stock renderer keeps it private).
 */
package lecho.lib.hellocharts.renderer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import lecho.lib.hellocharts.model.LimitValue
import lecho.lib.hellocharts.provider.ColumnChartDataProvider
import lecho.lib.hellocharts.view.Chart

class LimitColumnChartRenderer(context: Context, chart: Chart, private val dataProvider: ColumnChartDataProvider) :
    ColumnChartRenderer(context, chart, dataProvider) {

    /** One entry per column, by column index; a disabled entry draws nothing. */
    var limits: List<LimitValue> = emptyList()

    private val touch = PointF()
    private val limitPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * density }

    /** Where the chart was last touched, in view pixels. */
    val lastTouchPoint: PointF get() = PointF(touch.x, touch.y)

    override fun checkTouch(touchX: Float, touchY: Float): Boolean {
        touch.set(touchX, touchY)
        return super.checkTouch(touchX, touchY)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Column i is centred on x = i; its width is the fill ratio of one x unit.
        val halfWidth = dataProvider.columnChartData.fillRatio *
            computator.contentRectMinusAllMargins.width() / computator.visibleViewport.width() / 2
        limits.forEachIndexed { i, limit ->
            if (!limit.isEnabled) return@forEachIndexed
            val x = computator.computeRawX(i.toFloat())
            val y = computator.computeRawY(limit.seconds.toFloat())
            limitPaint.color = limit.color
            canvas.drawLine(x - halfWidth, y, x + halfWidth, y, limitPaint)
        }
    }
}
