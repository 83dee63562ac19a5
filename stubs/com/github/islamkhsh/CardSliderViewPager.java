/*
 * Stand-in for CardSliderViewPager (com.github.islamkhsh CardSlider, not served by Maven Central),
 * written from this app's calls only: horizontally swiped pages of a CardSliderAdapter, held in a
 * ViewPager2. A CardSliderIndicator in the same parent shows the pages as dots.
 */
package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class CardSliderViewPager extends FrameLayout {
    final ViewPager2 pager;

    public CardSliderViewPager(Context context) {
        this(context, null);
    }

    /**
     * Only FrameLayout reads attrs, so the library's XML settings for card scaling, shadows, page
     * margin and auto-sliding have no effect.
     */
    public CardSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CardSliderAdapter<?> getAdapter() {
        return (CardSliderAdapter<?>) pager.getAdapter();
    }

    public void setAdapter(CardSliderAdapter<?> adapter) {
        pager.setAdapter(adapter);
        // An indicator beside it sizes itself to the new page count.
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof CardSliderIndicator) parent.getChildAt(i).requestLayout();
            }
        }
    }
}
