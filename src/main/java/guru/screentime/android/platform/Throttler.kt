/*
 * Wraps a click action with a one-second lockout measured on the monotonic clock, so changes to
 * the wall clock do not affect it.
 */
package guru.screentime.android.platform

import android.os.SystemClock
import android.view.View

/**
 * A click listener that runs [action] on the first click and drops the clicks that follow it
 * within [INTERVAL_MILLIS], so a double tap does not navigate twice.
 */
class Throttler(private val action: () -> Unit) : View.OnClickListener {
    /**
     * Starting one interval in the past lets the first click pass even at elapsedRealtime 0, since
     * 0 - (-1000) = 1000, which is not below 1000.
     */
    private var lastClickMillis = -INTERVAL_MILLIS

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickMillis < INTERVAL_MILLIS) return
        lastClickMillis = now
        action()
    }

    companion object {
        private const val INTERVAL_MILLIS = 1000L
    }
}
