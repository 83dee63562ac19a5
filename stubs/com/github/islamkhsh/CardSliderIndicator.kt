/*
 * Stand-in for CardSliderIndicator (com.github.islamkhsh CardSlider, not served by Maven Central),
 * written from this app's layouts: one dot per page of the CardSliderViewPager in the same parent,
 * the current page's dot highlighted.
 */
package com.github.islamkhsh

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import standin.views.DotsView

class CardSliderIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DotsView(context, attrs) {
    private var slider: CardSliderViewPager? = null
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = refresh()
    }

    override val count get() = slider?.adapter?.itemCount ?: 0
    override val selected get() = slider?.pager?.currentItem ?: -1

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
}
