/*
 * Builds a usage summary for the date range in the cache key. Once limits arrive, the range is
 * split into days, each day's usage is read from the local usage store, and the per-day lists are
 * folded into a total duration and a count of days with usage. The companion exposes a stream of
 * "usagestatsUpdated" signals, and construction ties this repo's single-key cache entry to that
 * same notification name.
 */
package guru.screentime.android.repositories.store

import android.annotation.SuppressLint
import android.content.Context

import guru.screentime.android.Const
import guru.screentime.android.platform.FcmService
import guru.screentime.android.repositories.api.entities.OverallLimits
import guru.screentime.android.repositories.api.entities.UsagesSum
import guru.screentime.usages.data.AppUsage
import guru.screentime.usages.data.TimeRange
import guru.screentime.usages.read.UsageRepo

import io.reactivex.rxjava3.core.Observable

import java.time.Duration

import toothpick.InjectConstructor

@SuppressLint("CheckResult")
@InjectConstructor
class UsagesSumRepo(
        context: Context,
        usageRepo: UsageRepo,
        limitsRepo: LimitsRepo
) : BaseRepo<UsagesSum>(
        context,
        { barCode: Key ->
            val key = BoundedKey(barCode)

            /**
             * The day reads run synchronously inside map, once for each limits value that arrives.
             */
            limitsRepo.get().map { limits ->
                val usages = mutableListOf<List<AppUsage>>()

                // One list per day interval, in the order asDaysIntervals yields them; only the
                // first component of each day's result is kept.
                TimeRange(key.start, key.end)
                    .asDaysIntervals()
                    .forEach { each ->
                        usages.add(usageRepo.getUsageStats(each).first)
                    }

                sumUsages(usages, limits)
            }
        },
        Const.STAT_CACHE_TTL_MILLIS,
        Const.STAT_CACHE_TTL_MILLIS
) {
    companion object {
        /**
         * startWithItem gives each subscriber one trigger at once, before any matching
         * notification arrives.
         */
        val API_INVALIDATIONS: Observable<String> = FcmService.API_NOTIFICATIONS
                .filter { it == "usagestatsUpdated" }
                .startWithItem("initial trigger")

        private fun sumUsages(
                usages: List<List<AppUsage>>,
                limits: OverallLimits
        ): UsagesSum {
            // The limited-usage part of the summary is always zero, and limits are not read here.
            val limitedUsage = Duration.ZERO

            // Example: days [[3000 ms, 2000 ms], [], [0 ms]] give a total of 5000 ms and a day
            // count of 1, since only the first day sums above zero.
            return UsagesSum(
                    limitedUsage,
                    usages.fold(Duration.ZERO) { duration, list ->
                        var sum = 0L
                        list.forEach { each -> sum += each.totalMillis }

                        duration.plus(Duration.ofMillis(sum))
                    },

                    usages.fold(0) { count, list ->
                        var sum = 0L
                        list.forEach { each -> sum += each.totalMillis }
                        // A day with no entries, or only zero totals, is not counted.
                        if (sum > 0)
                            count + 1
                        else
                            count
                    }
            )
        }
    }

    init {
        invalidateOnApiNotification("usagestatsUpdated", Repos.USAGES_SUM.singleKey)
    }
}
