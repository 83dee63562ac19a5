/*
 * Shared by the stand-ins of two page indicators (com.rd.PageIndicatorView and
 * com.github.islamkhsh.CardSliderIndicator): one dot per page, the current page's dot highlighted.
 */
package standin.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

abstract class DotsView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Dot size and both colours are fixed here, and attrs reach only View, unlike
     * PageIndicatorView, whose colours and radius come from piv_ attributes.
     */
    private val dot = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    protected abstract val count: Int

    /** The current page, or -1 with no pager. */
    protected abstract val selected: Int

    protected fun refresh() {
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (2 * count - 1).coerceAtLeast(0) * dot + paddingLeft + paddingRight
        val height = dot + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width.toInt(), widthMeasureSpec), resolveSize(height.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val selected = selected
        for (i in 0 until count) {
            paint.color = if (i == selected) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(paddingLeft + dot / 2 + 2 * dot * i, paddingTop + dot / 2, dot / 2, paint)
        }
    }
}
