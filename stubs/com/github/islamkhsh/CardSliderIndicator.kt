/*
 * Stand-in for CardSliderIndicator (com.github.islamkhsh CardSlider, not served by Maven Central),
 * written from this app's layouts: one dot per page of the CardSliderViewPager in the same parent,
 * the current page's dot highlighted.
 */
package com.github.islamkhsh

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2

class CardSliderIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val dot = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var slider: CardSliderViewPager? = null
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            requestLayout()
            invalidate()
        }
    }

    private val count get() = slider?.adapter?.itemCount ?: 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        slider = (parent as? ViewGroup)?.children?.filterIsInstance<CardSliderViewPager>()?.firstOrNull()
        slider?.pager?.registerOnPageChangeCallback(callback)
        requestLayout()
    }

    override fun onDetachedFromWindow() {
        slider?.pager?.unregisterOnPageChangeCallback(callback)
        slider = null
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (2 * count - 1).coerceAtLeast(0) * dot + paddingLeft + paddingRight
        val height = dot + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width.toInt(), widthMeasureSpec), resolveSize(height.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val selected = slider?.pager?.currentItem ?: -1
        for (i in 0 until count) {
            paint.color = if (i == selected) Color.DKGRAY else Color.LTGRAY
            canvas.drawCircle(paddingLeft + dot / 2 + 2 * dot * i, paddingTop + dot / 2, dot / 2, paint)
        }
    }
}
