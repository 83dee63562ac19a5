/*
 * Schedules a periodic WorkManager job that, whenever the network is connected, makes
 * PermissionsWatcher upload the current permission status synchronously. schedule replaces any job
 * under the same unique name, so repeated calls leave exactly one job.
 */
package guru.screentime.android.mechanics.setup

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.Worker
import java.util.concurrent.TimeUnit
import toothpick.ktp.KTP

class PermissionsWorker(context: Context, workerParams: WorkerParameters)
  : Worker(context, workerParams) {

  companion object {
    const val TAG = "PermissionsWorker"

    private fun buildPeriodicRequest(): PeriodicWorkRequest {
      // Runs every 250 minutes with a 240-minute flex window, so each run can fall anywhere from
      // minute 10 to minute 250 of its period.
      return PeriodicWorkRequest.Builder(PermissionsWorker::class.java, 250, TimeUnit.MINUTES, 240, TimeUnit.MINUTES)
          .setConstraints(createConstraints())
          .build()
    }

    private fun createConstraints(): Constraints {
      return Constraints.Builder()
          .setRequiredNetworkType(NetworkType.CONNECTED)
          .build()
    }

    fun schedule(context: Context) {
      val workManager = WorkManager.getInstance(context)

      workManager.enqueueUniquePeriodicWork(
          TAG,
          ExistingPeriodicWorkPolicy.REPLACE,
          buildPeriodicRequest()
      )
    }
  }

  override fun doWork(): Result {
    KTP.openRootScope().getInstance(PermissionsWatcher::class.java).signal(true)
    // Always reports success, because the upload is only started here, so WorkManager does not
    // retry the run.
    return Result.success()
  }
}
