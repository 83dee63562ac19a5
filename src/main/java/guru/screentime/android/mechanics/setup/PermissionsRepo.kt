/*
 * Reads the app's permission state from system services: the usage-stats app op, battery
 * optimization exemption, overlay permission and power-save mode. Two BehaviorSubjects hold the
 * last usage and battery values read. Those values change only when the matching invalidate method
 * reads the system again.
 */
package guru.screentime.android.mechanics.setup

import android.app.AppOpsManager
import android.content.Context
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Observable
import toothpick.InjectConstructor

@InjectConstructor
class PermissionsRepo(var context: Context) {
  private val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
  /**
   * Seeded at construction. Property initializers run in order, so manager must already be set
   * when checkDataUsageEnabled runs here.
   */
  private val dataUsageSubj = BehaviorSubject.createDefault(checkDataUsageEnabled())
  private val batteryWhitelistedSubj = BehaviorSubject.createDefault(checkBatteryWhitelisted())

  fun checkBatteryWhitelisted(): Boolean {
    val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    return pm.isIgnoringBatteryOptimizations(context.packageName)
  }

  fun checkDataUsageEnabled(): Boolean {
    // Only MODE_ALLOWED counts as enabled; MODE_DEFAULT or any other mode gives false.
    return manager.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
  }

  private fun dataUsage(): Observable<Boolean> {
    return dataUsageSubj.distinctUntilChanged()
  }

  fun checkOverlayEnabled(): Boolean {
    return Settings.canDrawOverlays(context)
  }

  fun invalidateBatteryWhitelisting() {
    batteryWhitelistedSubj.onNext(checkBatteryWhitelisted())
  }

  fun invalidateDataUsage() {
    dataUsageSubj.onNext(checkDataUsageEnabled())
  }

  fun isPowerSavingMode(): Boolean {
    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    return powerManager.isPowerSaveMode
  }

  fun observeDataUsageEnabled(): Observable<Boolean> {
    // Replays the current value on subscribe and drops false values. The sequence true, false,
    // true therefore emits true twice.
    return dataUsage().filter { it }
  }
}
