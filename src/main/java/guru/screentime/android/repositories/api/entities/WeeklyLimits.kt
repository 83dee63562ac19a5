/*
 * Holds one DayLimit per weekday, keyed in JSON as "1" to "7" with Monday as 1, which matches
 * java.time DayOfWeek numbering. toList and fromList convert to and from a Monday-first list, and
 * today picks the current day's entry in the default time zone.
 */
package guru.screentime.android.repositories.api.entities

import java.time.Instant
import java.time.ZoneId

import com.google.gson.annotations.SerializedName

data class WeeklyLimits(
        @SerializedName("1") val mon: DayLimit,
        @SerializedName("2") val tue: DayLimit,
        @SerializedName("3") val wed: DayLimit,
        @SerializedName("4") val thu: DayLimit,
        @SerializedName("5") val fri: DayLimit,
        @SerializedName("6") val sat: DayLimit,
        @SerializedName("7") val sun: DayLimit
) {
    fun toList(): List<DayLimit> = listOf(mon, tue, wed, thu, fri, sat, sun)

    fun today(): DayLimit {
        val dayOfWeekValue = Instant.now().atZone(ZoneId.systemDefault()).dayOfWeek.value
        val dayOfWeekIndex = dayOfWeekValue - 1 // 0-based, so that monday is 0 and so on

        // For example, Sunday has value 7, giving index 6, which is sun.
        return toList()[dayOfWeekIndex]
    }

    companion object {
        /**
         * Needs at least seven entries in Monday-first order; fewer throw
         * IndexOutOfBoundsException and any extras are ignored.
         */
        fun fromList(dayLimits: List<DayLimit>): WeeklyLimits {
            return WeeklyLimits(
                    dayLimits[0],
                    dayLimits[1],
                    dayLimits[2],
                    dayLimits[3],
                    dayLimits[4],
                    dayLimits[5],
                    dayLimits[6]
            )
        }
    }
}
