/*
 * Collects a permission status snapshot and uploads it through ApiRepo, every 10 seconds and
 * whenever power-save mode changes. Snapshots pass through a PublishSubject with
 * distinctUntilChanged, so an unchanged status is not sent again. A synchronous signal skips that
 * filter and uploads directly. Nothing is signalled until onboarding reports that everything is
 * configured. Injection in init has to finish before the receiver or timer can call signal,
 * because both read injected fields.
 */
package guru.screentime.android.mechanics.setup

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import guru.screentime.android.logger.Logger
import guru.screentime.android.mechanics.constraints.A11yTrackingService
import guru.screentime.android.mechanics.constraints.UsageTrackingService
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.entities.PermissionComponents
import guru.screentime.android.ui.onboarding.OnboardingPreferences
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import toothpick.InjectConstructor
import toothpick.Toothpick
import toothpick.ktp.delegate.inject

@InjectConstructor
@SuppressLint("CheckResult")
class PermissionsWatcher(private var context: Context) {

  companion object {
    const val TAG = "PermissionsWatcher"
  }

  private val permSubject = PublishSubject.create<PermissionComponents.PermissionStatus>()
  private val permissionsRepo: PermissionsRepo by inject()
  private val apiRepo: ApiRepo by inject()
  private val onboardingPreferences: OnboardingPreferences by inject()
  private var powerReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      Logger.d(TAG, "power save mode enabled:${permissionsRepo.isPowerSavingMode()}")
      // Gets the watcher from the root scope rather than using this, then sends through the
      // deduplicating path.
      Toothpick.openRootScope().getInstance(PermissionsWatcher::class.java).signal(false)
    }
  }
  

  init {
    Toothpick.openRootScope().inject(this)

    registerPowerModeStateReceiver()

    // Subscribed before the timer starts, since a PublishSubject does not replay values emitted
    // before a subscriber exists.
    permSubject.distinctUntilChanged().subscribe { sendPermissions(it) }
    watchPermissions()
  }

  private fun getPermStatus(): PermissionComponents.PermissionStatus {
    // Accessibility counts as enabled when either tracking service is running.
    return PermissionComponents.PermissionStatus.PermissionStatusMain(
        dataUsage = permissionsRepo.checkDataUsageEnabled(),
        trackingService = A11yTrackingService.running || UsageTrackingService.running,
        overlay = permissionsRepo.checkOverlayEnabled(),
        batteryWhiteListed = permissionsRepo.checkBatteryWhitelisted(),
        energySave = permissionsRepo.isPowerSavingMode()
        )
  }

  private fun registerPowerModeStateReceiver() {
    // Registered on the application context, so the receiver is not tied to a short-lived
    // component.
    context.applicationContext.registerReceiver(powerReceiver, IntentFilter().apply {
      addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
    })
  }

  /**
   * With sync true, as PermissionsWorker calls it, the status is uploaded even if it equals the
   * last one sent.
   */
  fun signal(sync: Boolean = false) {
    if (!onboardingPreferences.isAllConfigured()) {
      return
    }
    if (sync) {
      sendPermissions(getPermStatus())
    } else {
      permSubject.onNext(getPermStatus())
    }
  }

  private fun sendPermissions(perm: PermissionComponents.PermissionStatus) {
    // The upload result is not observed. An error with no handler goes to RxJava's global error
    // handler.
    apiRepo.permissionsCreate(perm).subscribe()
  }


  @SuppressLint("CheckResult")
  private fun watchPermissions() {
    // The first tick comes after 10 seconds, and the subscription runs for as long as the process
    // lives.
    Observable.interval(10, TimeUnit.SECONDS).subscribe { signal(false) }
  }
}
