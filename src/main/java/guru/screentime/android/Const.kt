/*
 * Shared constants: cache lifetimes in milliseconds (one minute for stats, one hour, one day for
 * the exclusion list), plus FRC_CACHE_EXPIRATION_MINUTES at 60 and a 5-second pull interval.
 */
package guru.screentime.android

import java.util.concurrent.TimeUnit

class Const {
    companion object {
        /** How long usage stats, sums and breakdowns stay fresh before they are read again. */
        val STAT_CACHE_TTL_MILLIS: Long = TimeUnit.MINUTES.toMillis(1)
        val SUBS_TTL_MILLIS: Long = TimeUnit.HOURS.toMillis(1)
        val USAGES_EXCLUSION_LIST_TTL: Long = TimeUnit.DAYS.toMillis(1)
        const val FRC_CACHE_EXPIRATION_MINUTES: Long = 60
        const val TYPE_DEBUG = "debug"
        const val APPSTAT_PULL_INTERVAL_SECONDS: Long = 5
    }
}
