/*
 * Gives UsagesAppRepoBase a source that downloads per-app usage breakdowns from the API for the
 * destructured device id and time range, passing false as the last argument. Each successful
 * response updates two performance traces: a checkpoint when the list is non-empty, or a "miss"
 * metric otherwise.
 */
package guru.screentime.android.repositories.store

import android.content.Context
import guru.screentime.android.analytics.PerfMonTrace
import guru.screentime.android.repositories.api.ApiRepo
import toothpick.InjectConstructor
import toothpick.ktp.KTP

@InjectConstructor
class UsagesAppRepo(
    context: Context,
    apiRepo: ApiRepo
) : UsagesAppRepoBase(
    context,
    breakdownSource = { (_, deviceId, from, to) ->
        apiRepo.usagesBreakdownByApp(deviceId, from, to, false)
            .doOnSuccess {
                if (it.isNotEmpty()) {
                    firstTrace().checkpoint()
                    trace().checkpoint()
                } else {
                    firstTrace().incMetric("miss")
                    trace().incMetric("miss")
                }
            }
    }) {

    // Both traces, looked up in the root scope by key, are reset whenever an instance is built.
    init {
        trace().reset()
        firstTrace().reset()
    }

    companion object {
        const val traceKey = "appusage.download.byApp"
        const val traceKeyFirst = "appusage.download.byApp.first"

        private fun trace(): PerfMonTrace =
            KTP.openRootScope().getInstance(PerfMonTrace::class.java, traceKey)
        private fun firstTrace(): PerfMonTrace =
            KTP.openRootScope().getInstance(PerfMonTrace::class.java, traceKeyFirst)
    }
}
