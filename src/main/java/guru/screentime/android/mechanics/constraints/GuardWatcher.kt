/*
 * Times each shown guard overlay by its reason's uuid. watch schedules a 5-second task on the io
 * scheduler that logs guard_timeout with permission states and forgets the uuid; release cancels
 * that task. release logs guard_success when the timer was still pending, and guard_stale with
 * permission states when the timeout already fired or the uuid was never watched.
 */
package guru.screentime.android.mechanics.constraints

import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.mechanics.setup.PermissionsRepo
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import toothpick.InjectConstructor
import toothpick.ktp.KTP
import toothpick.ktp.delegate.eagerInject

// Registers reason of overlay displaying and reports to analytics whether the guard was released
// before the timeout
@InjectConstructor
class GuardWatcher {
    /**
     * Pending timeout tasks keyed by LimitReason.uuid; an entry lives from watch until release or
     * the timeout removes it.
     */
    private val subscriptions = ConcurrentHashMap<String, Disposable>()

    private val analyticsManager: AnalyticsManager by eagerInject()
    private val permissionsRepo: PermissionsRepo by eagerInject()

    init {
        KTP.openRootScope().inject(this)
    }

    /**
     * Adds overlay, usage-access and battery-whitelist states as strings to the reason's own
     * fields, giving context for guards that did not end in time.
     */
    private fun describePermissions(reason: LimitReason): Map<String, String> {
        return buildMap {
            putAll(reason.describe())
            put("overlay", permissionsRepo.checkOverlayEnabled().toString())
            put("usage", permissionsRepo.checkDataUsageEnabled().toString())
            put("battery", permissionsRepo.checkBatteryWhitelisted().toString())
        }
    }

    fun release(reason: LimitReason) {
        subscriptions[reason.uuid]?.dispose()
        // The remove result decides the outcome: a non-null entry means the timeout had not yet
        // fired and removed it.
        if (subscriptions.remove(reason.uuid) != null) {
            analyticsManager.logUntyped("guard_success", reason.describe())
        } else  {
            analyticsManager.logUntyped("guard_stale", describePermissions(reason))
        }
    }

    fun watch(reason: LimitReason) {
        val uuid = reason.uuid
        subscriptions[uuid] = Schedulers.io()
                .scheduleDirect({
                    analyticsManager.logUntyped("guard_timeout", describePermissions(reason))
                    subscriptions.remove(reason.uuid)
                }, 5000, TimeUnit.MILLISECONDS)
    }
}
