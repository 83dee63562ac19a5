/*
 * Tests the setup helpers against Robolectric shadows. PermissionsRepo's checks follow app-ops,
 * overlay and power-manager state, and that state reaches the server twice: when the power-save
 * mode changes, and when PermissionsWorker runs. OnPermissionReturn and AutostartHelper are tested
 * separately, each by the activity it starts.
 */
package guru.screentime.android.mechanics

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Intent
import android.os.PowerManager
import android.os.Process
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import guru.screentime.android.mechanics.setup.AutostartHelper
import guru.screentime.android.mechanics.setup.OnPermissionReturn
import guru.screentime.android.mechanics.setup.PermissionsRepo
import guru.screentime.android.mechanics.setup.PermissionsWorker
import guru.screentime.android.ui.onboarding.OnboardingActivity
import guru.screentime.android.ui.onboarding.OnboardingPreferences
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionsTest : MechanicsTest() {
    @Test
    fun theChecksAreReportedOnAChangeAndFromTheScheduledWorker() {
        val uuid = register()
        get<OnboardingPreferences>().setAllConfigured()
        val checks = get<PermissionsRepo>()
        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        // Switches usage access, overlay permission, battery-optimization exemption and power-save
        // mode together, so one call moves all four checks the same way.
        fun grant(on: Boolean) {
            shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.packageName, if (on) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)
            ShadowSettings.setCanDrawOverlays(on)
            power.setIgnoringBatteryOptimizations(app.packageName, on)
            power.setIsPowerSaveMode(on)
        }
        grant(false)
        assertFalse(checks.checkDataUsageEnabled() || checks.checkOverlayEnabled() || checks.checkBatteryWhitelisted() || checks.isPowerSavingMode())
        grant(true)
        assertTrue(checks.checkDataUsageEnabled() && checks.checkOverlayEnabled() && checks.checkBatteryWhitelisted() && checks.isPowerSavingMode())

        // The power-save change broadcast makes the app report its state; the test waits until the
        // server's stored components show EnergySave true.
        app.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        val sent = waitFor { backend.components(uuid).takeIf { it["EnergySave"].asBoolean } }
        // With everything granted, UserTrackingService is still expected to be false, while
        // DataUsage, OverlaySetting and Battery are true.
        assertEquals(listOf(true, false, true, true), listOf("DataUsage", "UserTrackingService", "OverlaySetting", "Battery").map { sent[it].asBoolean })

        // Setup and registration are expected to leave exactly one enqueued PermissionsWorker
        // under its unique-work tag.
        val scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork(PermissionsWorker.TAG).get()
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.single().state)
        // Power-save is turned off before the worker runs, so its report must differ from the one
        // sent by the broadcast.
        power.setIsPowerSaveMode(false)
        // Built by hand so that doWork can be called directly, outside WorkManager's scheduling:
        // each executor has a single thread, and the progress and foreground updaters return
        // futures that never complete.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, listOf(), WorkerParameters.RuntimeExtras(), 0, 0,
            Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        PermissionsWorker(app, params).doWork()
        waitFor { backend.components(uuid).takeIf { !it["EnergySave"].asBoolean } }
    }

    @Test
    fun theReturnHelperRelaunchesOnboardingOnceThePermissionIsGranted() {
        var granted = false
        OnPermissionReturn(OnboardingActivity::class.java).observePermissionAndReturn(app) { granted }
        // While the condition stays false no activity may start within 300 ms.
        Thread.sleep(300)
        assertNull(shadowOf(app).nextStartedActivity)
        granted = true
        val back = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(OnboardingActivity::class.java.name, back.component?.className)
        // The relaunch intent carries PERMISSION_CHECKED.
        assertTrue(back.hasExtra("PERMISSION_CHECKED"))
    }

    @Test
    fun theAutostartHelperOpensTheVendorScreenWhereOneResolves() {
        ShadowBuild.setManufacturer("Xiaomi")
        // The manufacturer alone does not make a device supported; the vendor's autostart screen
        // must also resolve.
        assertFalse(AutostartHelper.isDeviceSupported(app))
        val screen = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(screen)
        assertTrue(AutostartHelper.isDeviceSupported(app))
        // get() supplies the helper's constructor argument from the app's object graph.
        AutostartHelper(get()).tryOpen(app)
        assertEquals(screen, shadowOf(app).nextStartedActivity.component)
    }
}
