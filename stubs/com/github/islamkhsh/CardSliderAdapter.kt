/*
 * Stand-in for CardSliderAdapter (com.github.islamkhsh CardSlider, not served by Maven Central),
 * written from this app's calls only: the RecyclerView adapter that CardSliderViewPager takes;
 * subclasses bind each page in bindVH.
 */
package com.github.islamkhsh

import androidx.recyclerview.widget.RecyclerView

abstract class CardSliderAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    abstract fun bindVH(holder: VH, position: Int)

    final override fun onBindViewHolder(holder: VH, position: Int) = bindVH(holder, position)
}
