/*
 * Stand-in for StoriesProgressView (jp.shts.android.storiesprogressview, not served by Maven
 * Central), written from this app's calls only: a row of progress bars, one per story. Started, the
 * current bar fills over the story duration, then the next one starts (onNext); after the last one
 * the listener gets onComplete. setSelected shows a fixed step instead: earlier bars full, the
 * given bar marked as current (its secondary progress). Off a window a running story pauses (no
 * progress, no listener call) and goes on once the view is attached again.
 */
package jp.shts.android.storiesprogressview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar

class StoriesProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface StoriesListener {
        fun onNext()
        fun onPrev()
        fun onComplete()
    }

    private companion object {
        const val MAX = 1000
        const val DEFAULT_DURATION = 2000L
        const val FRAME_MS = 16L
    }

    private val bars = ArrayList<ProgressBar>()
    private var storyDuration = DEFAULT_DURATION
    private var listener: StoriesListener? = null
    private var current = 0
    private var active = false
    private var paused = false
    private var played = 0L
    private var resumedAt = 0L
    private val ticker = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            if (!isAttachedToWindow) return pause()
            val time = played + SystemClock.uptimeMillis() - resumedAt
            if (time >= storyDuration) {
                bars[current].progress = MAX
                stop()
                next()
            } else {
                bars[current].progress = (time * MAX / storyDuration).toInt()
                ticker.postDelayed(this, FRAME_MS)
            }
        }
    }

    init {
        orientation = HORIZONTAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resume()
    }

    fun setStoriesCount(count: Int) {
        stop()
        removeAllViews()
        bars.clear()
        current = 0
        val gap = (2 * resources.displayMetrics.density).toInt()
        repeat(count) {
            val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = MAX }
            addView(bar, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply {
                marginStart = gap
                marginEnd = gap
            })
            bars.add(bar)
        }
    }

    fun setStoryDuration(duration: Long) {
        storyDuration = duration
    }

    fun setStoriesListener(listener: StoriesListener) {
        this.listener = listener
    }

    fun startStories() {
        bars.forEach { it.progress = 0; it.secondaryProgress = 0 }
        play(0)
    }

    fun pause() {
        if (!active || paused) return
        paused = true
        played += SystemClock.uptimeMillis() - resumedAt
        ticker.removeCallbacks(tick)
    }

    fun resume() {
        if (!active || !paused) return
        paused = false
        resumedAt = SystemClock.uptimeMillis()
        ticker.post(tick)
    }

    /** Fills the current bar and moves on to the next story. */
    fun skip() {
        if (!active) return
        stop()
        bars[current].progress = MAX
        next()
    }

    /** Restarts the previous story (the current one on the first). */
    fun reverse() {
        if (!active) return
        stop()
        bars[current].progress = 0
        if (current > 0) {
            bars[--current].progress = 0
            play(current)
            listener?.onPrev()
        } else {
            play(current)
        }
    }

    fun destroy() {
        stop()
        listener = null
    }

    /** Bars before [index] full, bar [index] current, the rest empty; stops a running story. */
    fun setSelected(index: Int) {
        if (index !in bars.indices) throw IndexOutOfBoundsException("story $index of ${bars.size}")
        stop()
        current = index
        bars.forEachIndexed { i, bar ->
            bar.progress = if (i < index) MAX else 0
            bar.secondaryProgress = if (i == index) MAX else 0
        }
    }

    private fun next() {
        if (current + 1 < bars.size) {
            play(current + 1)
            listener?.onNext()
        } else {
            listener?.onComplete()
        }
    }

    private fun play(index: Int) {
        current = index
        if (index !in bars.indices) return
        active = true
        paused = false
        played = 0L
        resumedAt = SystemClock.uptimeMillis()
        ticker.post(tick)
    }

    private fun stop() {
        active = false
        paused = false
        ticker.removeCallbacks(tick)
    }
}
