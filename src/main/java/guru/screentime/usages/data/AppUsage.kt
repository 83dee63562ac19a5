/*
 * Accumulates one app's foreground time inside a TimeRange from UsageEvents events, which are fed
 * one at a time through update. A foreground event records a start point. A background or shutdown
 * event closes a span from that point, or from the range start if no start was seen. The last
 * event in the range either closes the final span or leaves it open to timeRange.to. Spans go into
 * a Guava TreeRangeSet, which merges connected ranges, so totalMillis counts covered time once.
 * subtractRanges can then cut out given spans, and callers must pass events in time order and flag
 * the last one.
 */
package guru.screentime.usages.data

import android.app.usage.UsageEvents

import com.google.common.collect.Range
import com.google.common.collect.RangeSet
import com.google.common.collect.TreeRangeSet

import kotlin.math.max

class AppUsage(
    override val appTitle: String,
    override val packageName: String,
    val timeRange: TimeRange,
    val category: String? = null
) : AppInfo {
    companion object {
        const val TAG = "AppUsage"

        // Logging hook for usage range changes; does nothing.
        private fun log(msg: String, at: Long, appTitle: String, duration: Long) {
        }
    }

    /**
     * Timestamp of the latest MOVE_TO_FOREGROUND event; zero until one arrives.
     */
    private var startedAt: Long = 0L

    /**
     * While false, a closing event is treated as ending a session that began before
     * timeRange.from; only markLaunchPoint changes it.
     */
    private var usageStartedInRange: Boolean = false

    /**
     * Overlapping or touching sessions coalesce here, so time covered twice is summed once.
     */
    private val ranges: RangeSet<Long> = TreeRangeSet.create()

    /**
     * Closes a session at time, starting it at startedAt if a foreground event was seen, otherwise
     * at range.from; e.g. range.from 10:00 and background at 10:30 with no foreground adds
     * 10:00–10:30 (1,800,000 ms).
     */
    private fun addUsageTime(time: Long, range: TimeRange) {
        if (usageStartedInRange) {
            ranges.add(Range.closed(startedAt, time))
            val duration = time - startedAt
            log("body closed", time, appTitle, duration)
        } else {
            val duration = time - range.from
            // A session open for more than two hours before the range start is counted as a single moment
            if (duration > 7_200_000L) {
                ranges.add(Range.closed(time - 1L, time))
                log("hung head closed", time, appTitle, duration)
            } else {
                ranges.add(Range.closed(range.from, time))
                log("head closed", time, appTitle, duration)
            }

        }
    }
    private fun markLaunchPoint(startedAt: Long) {
        this.startedAt = startedAt
        this.usageStartedInRange = true
        log("body opened", startedAt, appTitle, 0)
    }

    /**
     * Event types other than the three handled here leave the state unchanged.
     */
    private fun updateUsageStats(event: UsageEvents.Event) {
        val timeStamp: Long = event.timeStamp
        when (event.eventType) {
            UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                markLaunchPoint(timeStamp)
            }

            UsageEvents.Event.MOVE_TO_BACKGROUND, UsageEvents.Event.DEVICE_SHUTDOWN -> {
                addUsageTime(timeStamp, timeRange)
            }
        }
    }

    /**
     * A trailing foreground event counts until timeRange.to and returns true. Any other final
     * event closes a span from the later of startedAt and timeRange.from. E.g. with no foreground
     * seen, a from of 10:00 and background at 10:20 add 10:00–10:20.
     */
    private fun updateUsageStatsForLastEvent(lastEvent: UsageEvents.Event) : Boolean {
        var finalized = false
        val timeStamp = lastEvent.timeStamp

        if (lastEvent.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
            ranges.add(Range.closed(timeStamp, timeRange.to))
            val duration = timeRange.to - timeStamp
            log("tail opened", timeStamp, appTitle, duration)
            finalized = true
        } else {
            // max keeps a zero or pre-range startedAt from stretching the span before
            // timeRange.from.
            val startTime = max(startedAt, timeRange.from)
            ranges.add(Range.closed(startTime, timeStamp))
            log("tail closed", timeStamp, appTitle, (timeStamp - startTime))
        }
        return finalized
    }

    /**
     * Sums upper minus lower endpoint of each disjoint range, e.g. [100,200] and [300,350] give
     * 150 ms.
     */
    val totalMillis: Long
        get() {
            return when {
                // With no recorded ranges, nothing is reported.
                ranges.isEmpty() -> 0L
                else -> {
                    var total = 0L
                    ranges.asRanges().forEach {
                        total += (it.upperEndpoint() - it.lowerEndpoint())
                    }
                    return total
                }
            }
        }

    /**
     * Removes each hole's closed range from the set in place and returns this same instance for
     * chaining.
     */
    fun subtractRanges(holes: List<TimeRange>) : AppUsage {
        holes.forEach { ranges.remove(it.longRange) }
        return this
    }

    /**
     * The last in-range event goes through the tail logic and returns its result; every other
     * event only updates state and returns false.
     */
    fun update(event: UsageEvents.Event, lastInRange: Boolean) : Boolean {
        return when {
            lastInRange -> updateUsageStatsForLastEvent(event)
            else -> updateUsageStats(event).let { false }
        }
    }

    /**
     * The duration prints in ISO-8601 form, e.g. PT1M30S for 90,000 ms.
     */
    override fun toString(): String {
        return "$appTitle ${TimeUtils.DURATION.format(totalMillis)}"
    }
}
