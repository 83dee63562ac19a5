/*
 * Holds a span of epoch milliseconds and offers factories for common periods, trimming, rounding
 * and splitting into hour, ten-minute or day slices. The bounds are mirrored into a Guava closed
 * Range, which subtractRanges in AppUsage and intersects both use. Day-based calculations use the
 * system default zone at call time.
 */
package guru.screentime.usages.data

import androidx.annotation.Keep

import com.google.common.collect.Range

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Objects
import java.util.concurrent.TimeUnit

import kotlin.math.floor

@Keep
data class TimeRange(val from: Long, val to: Long) {

    companion object {
        /**
         * subFrom and subTo return this when nothing remains; isEmpty checks it by identity.
         */
        val EMPTY = TimeRange(0L, 0L)

        /**
         * Starts at local midnight seven days before today and runs to now, so it covers a little
         * more than seven days.
         */
        fun weekRange() : TimeRange {
            val fromTime =
                LocalDate.now().minus(1, ChronoUnit.WEEKS).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            return TimeRange(fromTime, System.currentTimeMillis())
        }
        /**
         * The week that ends where weekRange begins.
         */
        fun previousWeek() : TimeRange {
            val fromTime =
                LocalDate.now().minus(2, ChronoUnit.WEEKS).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val untilTime =
                LocalDate.now().minus(1, ChronoUnit.WEEKS).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            return TimeRange(fromTime, untilTime)
        }
        fun today() = TimeRange(
            TimeUtils.midnight(),
            System.currentTimeMillis()
        )
        /**
         * Subtracts a fixed 86,400,000 ms, so on a day after a daylight-saving change the start is
         * off from local midnight by the clock shift.
         */
        fun yesterday() = TimeRange(
            TimeUtils.midnight() - (24 * 60 * 60 * 1000),
            TimeUtils.midnight(),
        )

        /**
         * Yesterday's window up to the current time of day, a fixed 24 hours earlier.
         */
        fun yesterdayAtSameTime() = TimeRange(
            TimeUtils.midnight() - (24 * 60 * 60 * 1000),
            System.currentTimeMillis() - (24 * 60 * 60 * 1000),
        )
    }

    constructor(from: Instant, to: Instant) : this(from.toEpochMilli(), to.toEpochMilli())
    /**
     * Converts through epoch seconds, so any sub-second part is dropped.
     */
    constructor(from: OffsetDateTime, to: OffsetDateTime) : this(from.toEpochSecond() * 1000, to.toEpochSecond() * 1000)

    enum class IntervalType {
        HOUR {
            override fun asMillis(): Long {
                return TimeUnit.MINUTES.toMillis(60)
            }
        },
        MINUTES_10 {
            override fun asMillis(): Long {
                return TimeUnit.MINUTES.toMillis(10)
            }
        },
        DAY {
            override fun asMillis(): Long {
                return TimeUnit.DAYS.toMillis(1)
            }
        };

        abstract fun asMillis(): Long
    }

    /**
     * Built once at construction; Range.closed throws if from is greater than to.
     */
    val longRange: Range<Long> = Range.closed(from, to)

    /**
     * Steps from the start in fixed sizes and clips the last slice to `to`. E.g. 10:05–10:30 in
     * ten-minute steps gives 10:05–10:15, 10:15–10:25 and 10:25–10:30. When a step lands exactly
     * on `to`, as with 10:00–10:20, a zero-length 10:20–10:20 slice is added.
     */
    private fun asIntervals(unit: IntervalType): MutableList<TimeRange> {
        val intervalInMillis = unit.asMillis()
        val endInstant = Instant.ofEpochMilli(to)
        var fromInstant = this.intervalStartForType(unit)
        var toInstant: Instant
        val list = mutableListOf<TimeRange>()
        while (true) {
            val intervalEnd = fromInstant.plusMillis(intervalInMillis)
            if (fromInstant.isAfter(endInstant)) break
            toInstant = if (intervalEnd.isAfter(endInstant)) endInstant else intervalEnd
            list.add(TimeRange(fromInstant, toInstant))
            fromInstant = intervalEnd
        }
        return list
    }

    /**
     * Hour and ten-minute slices start at from itself, not on clock boundaries; day slices snap
     * back to local midnight, so the first one may begin before from.
     */
    private fun intervalStartForType(type: IntervalType): Instant {
        return when (type) {
            IntervalType.HOUR -> Instant.ofEpochMilli(from)
            IntervalType.MINUTES_10 -> Instant.ofEpochMilli(from)
            IntervalType.DAY -> Instant.ofEpochMilli(TimeUtils.midnight(from))
        }
    }
    /**
     * Empty or inverted ranges give a new empty list rather than one slice.
     */
    fun as10MinutesIntervals() : MutableList<TimeRange> {
        if(isEmpty()) return mutableListOf()
        return asIntervals(IntervalType.MINUTES_10)
    }
    fun asDaysIntervals() : MutableList<TimeRange> {
        if(isEmpty()) return mutableListOf()
        return asIntervals(IntervalType.DAY)
    }
    fun asHoursIntervals() : MutableList<TimeRange> {
        if(isEmpty()) return mutableListOf()
        return asIntervals(IntervalType.HOUR)
    }

    /**
     * Floors both bounds to a multiple of seconds, e.g. 60 turns 125,500 into 120,000; seconds
     * must be nonzero or the Long division throws.
     */
    fun roundTimes(seconds: Int) : TimeRange {
        val newStart = (floor((from / seconds.toLong() / 1000L).toDouble()) * seconds * 1000.0).toLong()
        val newEnd = (floor((to / seconds.toLong() / 1000L).toDouble()) * seconds * 1000.0).toLong()
        return TimeRange(newStart, newEnd)
    }

    /**
     * Keeps the part from fromTimeEpoch on. It returns EMPTY if the range ends before that point,
     * a trimmed copy if the point falls inside, or this otherwise. E.g. 10:00–11:00 cut at 10:20
     * gives 10:20–11:00.
     */
    fun subFrom(fromTimeEpoch: Long) : TimeRange {
        val start = Instant.ofEpochMilli(from)
        val end = Instant.ofEpochMilli(to)
        val from = Instant.ofEpochMilli(fromTimeEpoch)
        return when {
            end.isBefore(from) -> EMPTY
            from.isAfter(start) -> TimeRange(from, end)
            else -> this
        }
    }
    /**
     * Keeps the part up to toTimeEpoch: EMPTY if the range starts after it, a trimmed copy when it
     * is at or before the end, or this otherwise.
     */
    fun subTo(toTimeEpoch: Long) : TimeRange {
        val start = Instant.ofEpochMilli(from)
        val end = Instant.ofEpochMilli(to)
        val to = Instant.ofEpochMilli(toTimeEpoch)
        return when {
            start.isAfter(to) -> EMPTY
            !to.isAfter(end) -> TimeRange(start, to)
            else -> this
        }
    }

    fun fromAsOffset() : OffsetDateTime = OffsetDateTime.ofInstant(Instant.ofEpochMilli(from), ZoneId.systemDefault())
    fun toAsOffset() : OffsetDateTime = OffsetDateTime.ofInstant(Instant.ofEpochMilli(to), ZoneId.systemDefault())

    /**
     * Accepts zero-length ranges but rejects a non-positive `to`, unlike isEmpty.
     */
    fun valid() = to >= from && to > 0

    /**
     * True for the EMPTY instance, for all-zero bounds, and for any range whose `to` is not after
     * from.
     */
    fun isEmpty(): Boolean {
        return !((this !== EMPTY) && ((from != 0L || to != 0L) && (to > from)))
    }

    /**
     * Closed ranges that only touch, end to start, count as intersecting.
     */
    fun intersects(other: TimeRange) : Boolean {
        return this.longRange.isConnected(other.longRange)
    }
    override fun toString(): String {
        return " " +
        LocalDateTime.ofInstant(Instant.ofEpochMilli(from), ZoneId.systemDefault()) +
            " <-> " +
        LocalDateTime.ofInstant(Instant.ofEpochMilli(to), ZoneId.systemDefault())
    }

    override fun hashCode(): Int {
        return Objects.hash(from, to)
    }

    /**
     * Compares bounds only, so TimeRange(0, 0) equals EMPTY, and it stays consistent with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other !is TimeRange -> false
            else -> to == other.to && from == other.from
        }
    }
}
