/*
 * Bridges the accessibility framework to the constraint logic: each event becomes an
 * AppOpenEventHolder, which the dispatcher may dump and then routes. The companion holds the
 * connected service so that static callers can fire global actions. It is set on connect and
 * cleared on unbind or destroy. While it is null, goHome falls back to an intent and openRecents
 * does nothing.
 */
package guru.screentime.android.mechanics.constraints

import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.accessibility.AccessibilityEvent

/**
 * AccessibilityService that routes each window event through the constraints dispatcher, and
 * performs the global home and recents actions for the guard and the onboarding.
 */
class A11yTrackingService : AccessibilityService() {
    companion object {

        /**
         * Read from other threads: onboarding and PermissionsWatcher check that the service is on.
         */
        @Volatile var running = false
            private set

        @Volatile private var instance: A11yTrackingService? = null

        /**
         * Without the service, the home screen is started from the given context instead.
         */
        fun goHome(ctx: Context) {
            // performGlobalAction returns a Boolean, so the home intent is used only when no
            // service is connected, not when the action fails.
            instance?.performGlobalAction(GLOBAL_ACTION_HOME)
                ?: ctx.startActivity(Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        fun openRecents(activity: Activity) {
            instance?.performGlobalAction(GLOBAL_ACTION_RECENTS)
        }
    }

    /**
     * Assigned in onServiceConnected, which must run before the first event reaches
     * onAccessibilityEvent.
     */
    private lateinit var constraintsDispatcher: ConstraintsDispatcher

    override fun onServiceConnected() {
        super.onServiceConnected()
        constraintsDispatcher = ConstraintsDispatcher(applicationContext)
        instance = this
        running = true
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        val holder = AppOpenEventHolder.from(event)
        // The dump call sees each event before it is routed.
        constraintsDispatcher.maybeDumpEvent(holder)
        constraintsDispatcher.routeEvent(holder)
    }

    override fun onInterrupt() {
    }

    override fun onUnbind(intent: Intent?): Boolean {
        running = false
        instance = null
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        running = false
        instance = null
        super.onDestroy()
    }
}
