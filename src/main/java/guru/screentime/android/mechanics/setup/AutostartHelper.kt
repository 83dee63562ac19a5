/*
 * Detects whether the device offers a screen for granting autostart permission, and opens it. Both
 * the support check and tryOpen try the AutostartChecker library first. If that fails, they fall
 * back to a fixed settings activity component, but only when some activity resolves for it.
 * tryOpen records analytics for a successful fallback launch and for a SecurityException.
 */
package guru.screentime.android.mechanics.setup

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.autostart.AutostartChecker
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.Env

class AutostartHelper(private val analyticsManager: AnalyticsManager) {
  companion object {
    private val emUi9Intent = Intent().setComponent(
        ComponentName(
            "com.huawei.systemmanager",
            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
        )
    )

    /**
     * Returns true when at least one activity matches the explicit intent under
     * MATCH_DEFAULT_ONLY. Any exception from the package query counts as not callable.
     */
    private fun isIntentCallable(context: Context, intent: Intent): Boolean {
      try {
        val packageManager = context.packageManager
        val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.size > 0
      } catch (ignored: Exception) {
        return false
      }
    }

    fun isDeviceSupported(context: Context): Boolean {
      return when {
        // When Env.samsung() is true, support depends only on readOneUIVersion returning null. A
        // non-null version means the device is unsupported, and the library and fallback checks
        // are skipped.
        Env.samsung() -> Env.readOneUIVersion(context.packageManager) == null
        else          -> {
          AutostartChecker.getInstance().isAutoStartPermissionAvailable(context, true) || isIntentCallable(context, emUi9Intent)
        }
      }
    }
  }

  fun tryOpen(context: Context) {
    try {
      when {

        // The library path wins when both paths are available, and it logs no analytics. If
        // neither matches, nothing happens.
        AutostartChecker.getInstance().isAutoStartPermissionAvailable(context, true) -> {
          AutostartChecker.getInstance().getAutoStartPermission(context, true)
        }
        isIntentCallable(context, emUi9Intent)  -> {
          context.startActivity(emUi9Intent)
          analyticsManager.logUntyped("autostartHelper.success")
        }
      }
    } catch (exception: SecurityException) {
      // Only SecurityException is caught here; any other exception from startActivity reaches the
      // caller.
      analyticsManager.logUntyped("autostartHelper.failure")
      Logger.w("Autostart", "autostart failed", exception)
    }
  }
}
