/*
 * Stand-in for android.support.v4.widget.ScrollerCompat, which hellocharts-library 1.5.8 calls at run
 * time and the served com.android.support:support-compat:28.0.0 no longer holds: the members the
 * chart's scroller uses, passed to an OverScroller.
 */
package android.support.v4.widget;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Unlike the support library's class, it lacks create with an Interpolator, isFinished,
 * startScroll and springBack.
 */
public final class ScrollerCompat {
    private final OverScroller scroller;

    private ScrollerCompat(Context context) {
        scroller = new OverScroller(context);
    }

    public static ScrollerCompat create(Context context) {
        return new ScrollerCompat(context);
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public void abortAnimation() {
        scroller.abortAnimation();
    }

    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public int getCurrX() {
        return scroller.getCurrX();
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }
}
