/*
 * Tests both tracking services end to end under a zero-minute general limit. The usage-stats
 * service is started through the app, then fed resume and pause events until it sends a
 * GuardService start. The accessibility service receives one window event and must both start the
 * guard and press Home. Each test checks the service's running flag, set while it runs and cleared
 * on destroy.
 */
package guru.screentime.android.mechanics

import android.accessibilityservice.AccessibilityService
import android.app.AppOpsManager
import android.app.Notification
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.os.Process
import android.view.accessibility.AccessibilityEvent
import guru.screentime.android.R
import guru.screentime.android.mechanics.constraints.A11yTrackingService
import guru.screentime.android.mechanics.constraints.LimitReason
import guru.screentime.android.mechanics.constraints.UsageTrackingService
import guru.screentime.android.ui.guard.GuardService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackingTest : MechanicsTest() {
    /**
     * Reads the LimitReason sent with a guard start; the !! fails the test if the extra is
     * missing.
     */
    private fun Intent.reason() = getParcelableExtra<LimitReason>(GuardService.REASON)!!

    @Test
    fun theUsageStatsServiceRunsInTheForegroundAndRoutesTheAppComingToTheFront() {
        installed(GAME, "com.whatsapp")
        // A zero-minute general limit, so any tracked app in front is already over its limit.
        guarded(limit(0))
        // Usage access is granted before maybeRunUsageTrackingSrv, which is expected to start the
        // service only after this.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        app.maybeRunUsageTrackingSrv()
        // Robolectric records the start without running the service, so the service is built from
        // the recorded intent.
        val start = shadowOf(app).nextStartedService
        val controller = Robolectric.buildService(UsageTrackingService::class.java, start).create()
        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertEquals(app.getString(R.string.constraintSrvNotificationTitle), notification.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(UsageTrackingService.running)

        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        var resumed = 0L
        // resumed starts at 0, so the first pass adds events at once; the chat app pauses in the
        // same millisecond that GAME resumes. The first service start seen is taken as the guard.
        val guard = waitFor {
            // One app switch a second, both events in one poll: the dispatcher shows a guard once the app stays in front 600 ms.
            if (System.currentTimeMillis() - resumed > 1000) {
                resumed = System.currentTimeMillis()
                usage.addEvent("com.whatsapp", resumed, UsageEvents.Event.ACTIVITY_PAUSED)
                usage.addEvent(GAME, resumed, UsageEvents.Event.ACTIVITY_RESUMED)
            }
            shadowOf(app).nextStartedService
        }
        controller.destroy()
        assertEquals(GAME, guard.reason().packageName)
        assertFalse(UsageTrackingService.running)
    }

    @Test
    fun theAccessibilityServiceRoutesWindowEventsAndGoesHomeByItsGlobalAction() {
        installed(GAME)
        guarded(limit(0))
        val controller = Robolectric.buildService(A11yTrackingService::class.java).create()
        val service = controller.get()
        // onServiceConnected is protected in AccessibilityService and is not called on create
        // here, so it is invoked by reflection.
        A11yTrackingService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        assertTrue(A11yTrackingService.running)

        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply {
            packageName = GAME
            className = "$GAME.Main"
        })
        assertEquals(GAME, startedGuard().reason().packageName)
        // Exactly one global action, Home, is expected.
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_HOME), shadowOf(service).globalActionsPerformed)
        controller.destroy()
        assertFalse(A11yTrackingService.running)
    }
}
