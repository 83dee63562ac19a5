/*
 * Builds per-day app usage from on-device usage stats for a bounded key. The fetcher splits the
 * key's start to end range at local midnights in the system zone, reads usage stats for each slice
 * and wraps each slice as a DailyUsage. Results are cached for the stat cache TTL both in memory
 * and in persistence. Two performance traces, looked up in the root scope by key, are reset at
 * construction; after a fetch they get a checkpoint on a non-empty result or a "miss" metric on an
 * empty one.
 */
package guru.screentime.android.repositories.store

import android.content.Context
import io.reactivex.rxjava3.core.Single
import guru.screentime.android.Const
import guru.screentime.android.analytics.PerfMonTrace
import guru.screentime.android.repositories.api.entities.DailyUsage
import guru.screentime.android.repositories.api.entities.Usage
import guru.screentime.usages.data.TimeRange
import guru.screentime.usages.read.UsageRepo
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import toothpick.InjectConstructor
import toothpick.ktp.KTP

@InjectConstructor
class LocalUsagesDailyRepo(
    context: Context,
    usageRepo: UsageRepo,
) : BaseRepo<List<DailyUsage>>(
    context,
    fetcher = {
        val key = BoundedKey(it)

        if (key.start.isAfter(key.end)) {
            // A reversed range fails the Single; equal start and end is allowed and gives one
            // zero-length slice.
            Single.error<List<DailyUsage>>(
                IllegalAccessException("invalid range: start after end for $key")
            )
        } else {
            val end = key.end.toInstant()
            var current = key.start.toInstant()
            val timeRanges = mutableListOf<TimeRange>()

            // split the requested range into per-day ranges
            while (true) {
                // Example: a range from 22:00 on day 1 to 03:00 on day 3 gives 22:00 to midnight,
                // all of day 2, then midnight to 03:00. If end falls exactly on a midnight, a
                // final zero-length slice at end is also added.
                val currDate = current.atZone(ZoneId.systemDefault())

                val nextDate = currDate.plus(1, ChronoUnit.DAYS)
                // Going through toLocalDate().atStartOfDay puts slice edges on local midnights
                // even when current is mid-day.
                val nextDateStart = nextDate.toLocalDate()
                    .atStartOfDay(ZoneId.systemDefault())
                    .toInstant()

                if (nextDateStart.isAfter(end)) {
                    timeRanges += TimeRange(current, end)
                    break
                } else {
                    timeRanges += TimeRange(current, nextDateStart)
                    current = nextDateStart
                }
            }

            // Each date comes from its slice's start in the system zone, and the usage lookups run
            // while the list is built, before the Single exists.
            timeRanges.toList().map {
                DailyUsage(
                    date = LocalDate.from(
                        Instant.ofEpochMilli(it.from)
                            .atZone(ZoneId.systemDefault())
                    ),
                    items = usageRepo.getUsageStats(it)
                        .first
                        .map { Usage(it.packageName, it.appTitle, Duration.ofMillis(it.totalMillis)) }
                )
            }.let { Single.just(it) }
                .doOnSuccess {
                    if (it.isNotEmpty()) {
                        firstTrace().checkpoint()
                        trace().checkpoint()
                    } else {
                        firstTrace().incMetric("miss")
                        trace().incMetric("miss")
                    }
                }
        }
    }, memTtlMillis = Const.STAT_CACHE_TTL_MILLIS, persistenceTtlMillis = Const.STAT_CACHE_TTL_MILLIS, configurator = null) {

    companion object {
        const val traceKey = "appusage.local.byDaily"

        private fun trace(): PerfMonTrace =
            KTP.openRootScope().getInstance(PerfMonTrace::class.java, traceKey)

        const val traceKeyFirst = "appusage.local.byDaily.first"

        private fun firstTrace(): PerfMonTrace =
            KTP.openRootScope().getInstance(PerfMonTrace::class.java, traceKeyFirst)
    }

    // Both traces are reset each time an instance is created.
    init {
        trace().reset()
        firstTrace().reset()
    }
}
