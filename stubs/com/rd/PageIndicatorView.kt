/*
 * Stand-in for PageIndicatorView (com.rd, not served by Maven Central). No code configures it, so it
 * finds the ViewPager in its own parent and follows it: one dot per page of the pager's adapter, the
 * current page's dot highlighted.
 */
package com.rd

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import standin.views.DotsView

class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DotsView(context, attrs) {
    private var pager: ViewPager? = null
    /**
     * The adapter is always observed, so refresh runs on each data change; the library follows
     * data changes only with its dynamic count switched on.
     */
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

    override val count get() = pager?.adapter?.count ?: 0
    override val selected get() = pager?.currentItem ?: -1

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
}
