/*
 * A foreground service that polls the usage repository every 100 ms, starting at once. It wraps
 * each returned event with AppOpenEventHolder.from and hands it first to maybeDumpEvent and then
 * to routeEvent of a ConstraintsDispatcher built on the application context. The static running
 * flag is set in onCreate and cleared in onDestroy, so other components can tell whether the
 * service is alive. Injection has to finish before the interval starts, because the first tick
 * reads usageRepo.
 */
package guru.screentime.android.mechanics.constraints

import android.app.Service
import android.content.Intent
import android.os.IBinder
import io.reactivex.rxjava3.core.Observable
import guru.screentime.android.logger.Logger
import guru.screentime.android.mechanics.notifications.NotificationHelper
import guru.screentime.android.platform.notifications.Id
import guru.screentime.android.rx.Disposer
import guru.screentime.usages.read.UsageRepo
import java.util.concurrent.TimeUnit
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

class UsageTrackingService : Service() {
  companion object {

    /**
     * Volatile, so readers on other threads, such as PermissionsWatcher building its status, see
     * the value last written by onCreate or onDestroy.
     */
    @Volatile var running = false
      private set


    const val TAG = "UsageTrackingService"
  }

  private lateinit var constraintsDispatcher: ConstraintsDispatcher

  private val usageRepo: UsageRepo by inject()

  private val disposer = Disposer()

  /**
   * Returning null makes the service unbindable, so it runs only as a started service.
   */
  override fun onBind(intent: Intent?): IBinder? {
    return null
  }

  override fun onCreate() {
    super.onCreate()

    running = true

    KTP.openRootScope().inject(this)

    startForeground(Id.SERVICE_ID, NotificationHelper.provideNotification(this))

    constraintsDispatcher = ConstraintsDispatcher(applicationContext)

    disposer.add(Observable.interval(0, 100, TimeUnit.MILLISECONDS)
        .subscribe(
            {
              // Every event of the tick is routed in order, e.g. an app switch's pause and resume.
              usageRepo.lastEvents(100).forEach {
                val event = AppOpenEventHolder.from(it)
                constraintsDispatcher.maybeDumpEvent(event)
                constraintsDispatcher.routeEvent(event)
              }
            },
            {
              // In RxJava an error ends the interval, so polling stops until the service is
              // created again.
              Logger.w(TAG, "error processing event", it)
            }
        ))
  }

  override fun onDestroy() {
    running = false
    // Disposing the interval subscription stops the polling before the service is torn down.
    disposer.clearAll()
    super.onDestroy()
  }
}
