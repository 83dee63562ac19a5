package guru.screentime.android.mechanics.constraints

import fa.a_2
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.mechanics.setup.PermissionsRepo
import j9.b_2
import java.util.concurrent.TimeUnit
import pa.k0_2
import toothpick.InjectConstructor
import toothpick.ktp.KTP
import toothpick.ktp.delegate.eagerInject

// Registers reason of overlay displaying and reports to analytics whether the guard was released
// before the timeout
@InjectConstructor
class GuardWatcher {
    /**
     * Keyed by LimitReason.uuid. An entry exists only between watch and either release or the 5000
     * ms timeout.
     */
    private val subscriptions = mutableMapOf<String, b_2>()

    private val analyticsManager: AnalyticsManager by eagerInject()
    private val permissionsRepo: PermissionsRepo by eagerInject()

    init {
        KTP.openRootScope().inject(this)
    }

    /**
     * Adds the overlay, usage-access and battery-whitelist states to the reason, to help explain
     * why a guard was never released.
     */
    private fun describePermissions(withReason: LimitReason): Map<String, String> {
        return k0_2.b(k0_2.c<String, String>().apply {
            putAll(withReason.describe())
            put("overlay", permissionsRepo.checkOverlayEnabled().toString())
            put("usage", permissionsRepo.checkDataUsageEnabled().toString())
            put("battery", permissionsRepo.checkBatteryWhitelisted().toString())
        })
    }

    fun release(reason: LimitReason) {
        subscriptions[reason.uuid]?.dispose()
        // A removed entry means the release came before the timeout. A missing entry means it
        // timed out already or was never watched.
        if (subscriptions.remove(reason.uuid) != null) {
            analyticsManager.logUntyped("guard_success", reason.describe())
        } else  {
            analyticsManager.logUntyped("guard_stale", describePermissions(reason))
        }
    }

    fun watch(reason: LimitReason) {
        val uuid = reason.uuid
        subscriptions[uuid] = a_2.b()
                .d({
                    analyticsManager.logUntyped("guard_timeout", describePermissions(reason))
                    subscriptions.remove(reason.uuid)
                }, 5000, TimeUnit.MILLISECONDS)
    }
}
