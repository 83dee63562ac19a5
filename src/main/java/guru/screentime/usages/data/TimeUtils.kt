/*
 * Formats millisecond values as ISO-8601 durations, local times or offset date-times, with one
 * enum constant per style. The companion adds current-time, local-midnight and timestamp-parsing
 * helpers, all in the system default zone.
 */
package guru.screentime.usages.data

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

enum class TimeUtils {

    DURATION {
        override fun format(millis: Long): String {
            // Drops the sub-second part, e.g. 90,500 ms becomes PT1M30S.
            return Duration.ofSeconds(TimeUnit.MILLISECONDS.toSeconds(millis)).toString()
        }
    },
    TIME {
        override fun format(millis: Long): String {
            return OffsetDateTime.ofInstant(
                Instant.ofEpochMilli(millis),
                ZoneId.systemDefault()
            ).toLocalTime().toString()
        }
    },
    DATE {
        override fun format(millis: Long): String {
            return OffsetDateTime.ofInstant(
                Instant.ofEpochMilli(millis),
                ZoneId.systemDefault()
            ).toString()
        }
    };

    /**
     * Each constant overrides this; the base version throws.
     */
    open fun format(millis: Long): String {
        throw AbstractMethodError()
    }

    companion object {
        fun now() : Long {
            return Instant.now().toEpochMilli()
        }
        fun midnight() : Long {
            return Instant.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault())).toEpochMilli()
        }
        /**
         * Parses an ISO zoned timestamp and reads its wall-clock time at the system zone's offset,
         * so a timestamp from another zone shifts by the offset difference; null or unparsable
         * input returns the current time.
         */
        fun toMillis(timestamp: String?) : Long {
            return try {
                val zonedDateTime = ZonedDateTime.parse(timestamp)
                val zoneOffset = ZoneId.systemDefault().rules.getOffset(zonedDateTime.toInstant())
                zonedDateTime.toLocalDateTime().toInstant(zoneOffset).toEpochMilli()
            } catch(e: Exception) {
                Instant.now().toEpochMilli()
            }
        }
        /**
         * Start of the local calendar day containing timeEpoch.
         */
        fun midnight(timeEpoch: Long): Long {
            return Instant.from(Instant.ofEpochMilli(timeEpoch).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault())).toEpochMilli()
        }
    }
}
