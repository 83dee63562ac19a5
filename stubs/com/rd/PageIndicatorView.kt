/*
 * Stand-in for PageIndicatorView (com.rd, not served by Maven Central). No code configures it, so it
 * finds the ViewPager in its own parent and follows it: one dot per page of the pager's adapter, the
 * current page's dot highlighted.
 */
package com.rd

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager

class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val dot = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var pager: ViewPager? = null
    private val observer = object : DataSetObserver() {
        override fun onChanged() = refresh()
    }
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = invalidate()
    }
    private val adapterListener = ViewPager.OnAdapterChangeListener { _, old, new ->
        old?.unregisterDataSetObserver(observer)
        new?.registerDataSetObserver(observer)
        refresh()
    }

    private val count get() = pager?.adapter?.count ?: 0

    private fun refresh() {
        requestLayout()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pager = (parent as? ViewGroup)?.children?.filterIsInstance<ViewPager>()?.firstOrNull()?.also {
            it.addOnPageChangeListener(pageListener)
            it.addOnAdapterChangeListener(adapterListener)
            it.adapter?.registerDataSetObserver(observer)
        }
        refresh()
    }

    override fun onDetachedFromWindow() {
        pager?.let {
            it.removeOnPageChangeListener(pageListener)
            it.removeOnAdapterChangeListener(adapterListener)
            it.adapter?.unregisterDataSetObserver(observer)
        }
        pager = null
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (2 * count - 1).coerceAtLeast(0) * dot + paddingLeft + paddingRight
        val height = dot + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width.toInt(), widthMeasureSpec), resolveSize(height.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val selected = pager?.currentItem ?: -1
        for (i in 0 until count) {
            paint.color = if (i == selected) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(paddingLeft + dot / 2 + 2 * dot * i, paddingTop + dot / 2, dot / 2, paint)
        }
    }
}
