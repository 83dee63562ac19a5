/*
 * Identifies a stored range of records for one repository type and uuid between two timestamps,
 * and converts to and from a Key whose string joins uuid, start and end with '='. Companion
 * helpers compute local-midnight boundaries in the system zone, so callers can build a narrow key
 * from yesterday through today or a wide one reaching back about four weeks.
 */
package guru.screentime.android.repositories.store

import guru.screentime.usages.Const
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

data class BoundedKey(
        val type: Repos,
        val uuid: String,
        val start: OffsetDateTime,
        val end: OffsetDateTime
) {
    // key layout: "<uuid>=<start>=<end>"
    constructor(from: Key) : this(
            Repos.valueOf(from.type),
            from.key.part(0),
            OffsetDateTime.parse(from.key.part(1)),
            OffsetDateTime.parse(from.key.part(2))
    )

    /**
     * OffsetDateTime.toString gives ISO-8601 text, which the Key constructor reads back with
     * OffsetDateTime.parse.
     */
    fun toKey() = Key(type.name, "$uuid=$start=$end")

    companion object {
        fun startYesterday(): OffsetDateTime = LocalDate.now().minus(1, ChronoUnit.DAYS)
                .atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime()

        fun startToday() = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime()

        fun startWeekAgo() = LocalDate.now().minusWeeks(1).atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime()
        fun startMonthAgo() = LocalDate.now().minusMonths(1).atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime()
        // Steps back four weeks, applies Const.WEEK_START to that date, and only then takes local
        // midnight.
        fun startWide(): OffsetDateTime {
            return LocalDate.now().minusWeeks(4).with(Const.WEEK_START)
                    .atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime()
        }

        // Next local midnight minus one second gives the last second of today, so on a UTC+2 day
        // the bound reads like T23:59:59+02:00.
        fun endToday(): OffsetDateTime {
            return LocalDate.now().plus(1, ChronoUnit.DAYS)
                    .atStartOfDay(ZoneId.systemDefault())
                    .minus(1, ChronoUnit.SECONDS).toOffsetDateTime()
        }

        fun narrow(type: Repos, uuid: String): BoundedKey {
            return BoundedKey(type, uuid, startYesterday(), endToday())
        }

        fun wide(type: Repos, uuid: String): BoundedKey {
            return BoundedKey(type, uuid, startWide(), endToday())
        }

    }
}
