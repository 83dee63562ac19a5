/*
 * Top-level helpers that render a Duration as text; the TimeFormats class itself is empty.
 */
package guru.screentime.android.platform

import android.content.Context
import guru.screentime.android.R
import java.time.Duration
import java.time.temporal.ChronoUnit

class TimeFormats

fun formatShort(duration: Duration, addMin: Boolean = false): String {
    var duration = duration
    if (addMin) {
        duration = duration.plus(1, ChronoUnit.MINUTES)
    }
    // Hours do not wrap and seconds are dropped: 25h 5m gives "25:05". With addMin, 1h 59m 30s
    // becomes 2h 0m 30s, which gives "2:00".
    return String.format("%d:%02d", duration.toHours(), duration.toMinutes() % 60)
}

fun formatSignificantParts(duration: Duration?, context: Context): String {
    if (duration == null) {
        return context.getString(R.string.minFormat, 0)
    }
    val hour = duration.toHours().toInt()
    // Minutes are the remainder after whole hours: 90 minutes gives hour 1 and min 30. 120 minutes
    // uses only the hour form, and anything under a minute shows 0 minutes.
    val min = duration.toMinutes().toInt() - 60 * hour
    return if (hour != 0 && min != 0) {
        context.getString(R.string.hour_min, hour, min)
    } else if (hour != 0) {
        context.getString(R.string.hourFormat, hour)
    } else {
        context.getString(R.string.minFormat, min)
    }
}

/**
 * Same split as formatSignificantParts, but each part uses its plural resource, and hour_min_long
 * joins them when both are non-zero.
 */
fun formatSignificantPartsFull(duration: Duration?, context: Context): String {
    if (duration == null) {
        return context.getString(R.string.minFormat, 0)
    }
    val hour = duration.toHours().toInt()
    val min = duration.toMinutes().toInt() - 60 * hour
    return if (hour != 0 && min != 0) {
        context.getString(
            R.string.hour_min_long, context.resources.getQuantityString(R.plurals.hours, hour, hour),
            context.resources.getQuantityString(R.plurals.minutes, min, min)
        )
    } else if (hour != 0) {
        context.resources.getQuantityString(R.plurals.hours, hour, hour)
    } else {
        context.resources.getQuantityString(R.plurals.minutes, min, min)
    }
}
