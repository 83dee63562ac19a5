/*
 * Loads daily usage breakdowns from the API for the range encoded in the cache key and caches them
 * with the stat TTL. Each successful download records a checkpoint, or a "miss" metric when the
 * list is empty, on two performance traces looked up by name from the root scope.
 */
package guru.screentime.android.repositories.store

import android.content.Context

import guru.screentime.android.Const
import guru.screentime.android.analytics.PerfMonTrace
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.entities.DailyUsage

import toothpick.InjectConstructor
import toothpick.ktp.KTP

@InjectConstructor
class UsagesDailyRepo(
        context: Context,
        apiRepo: ApiRepo
) : BaseRepo<List<DailyUsage>>(
        context,
        { barCode: Key ->
            val key = BoundedKey(barCode)

            apiRepo.usagesDailyBreakdown(key.uuid, key.start, key.end)
                    .doOnSuccess { list ->
                        if (list.isNotEmpty()) {
                            // Both traces follow the same success and miss rule, so the
                            // first-download trace and the general one record the same outcome.
                            firstTrace().checkpoint()
                            trace().checkpoint()
                        } else {
                            firstTrace().incMetric("miss")
                            trace().incMetric("miss")
                        }
                    }
        },
        Const.STAT_CACHE_TTL_MILLIS,
        Const.STAT_CACHE_TTL_MILLIS
) {
    // Constructing the repo restarts both named traces before any download is recorded through
    // them.
    init {
        trace().reset()
        firstTrace().reset()
    }

    companion object {
        /**
         * Each call resolves the trace by its key from the root scope instead of keeping a
         * reference.
         */
        private fun firstTrace(): PerfMonTrace =
                KTP.openRootScope().getInstance(PerfMonTrace::class.java, traceKeyFirst)

        private fun trace(): PerfMonTrace =
                KTP.openRootScope().getInstance(PerfMonTrace::class.java, traceKey)

        const val traceKey = "appusage.download.byDaily"
        const val traceKeyFirst = "appusage.download.byDaily.first"
    }
}
