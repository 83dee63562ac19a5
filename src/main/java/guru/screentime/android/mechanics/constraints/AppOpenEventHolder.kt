/*
 * Turns both event sources into one value type with no nulls, so the routing code reads both in
 * the same way.
 */
package guru.screentime.android.mechanics.constraints

import android.app.usage.UsageEvents
import android.view.accessibility.AccessibilityEvent

/**
 * One app-open event, from the AccessibilityService or from usage stats, in the form routeEvent
 * and AppLists read. appName is the window title and text all of the event's text.
 */
data class AppOpenEventHolder(
    val packageName: String,
    val className: String,
    val appName: String,
    val text: String,
    val eventType: Int,
    val contentChangeType: Int
) {
    /**
     * The usage-stats variant leaves appName and text empty and sets contentChangeType to 0. Usage
     * event types other than ACTIVITY_RESUMED keep their own code.
     */
    companion object {
        /**
         * Example: text items "Maps" and "Route" give appName "Maps" and text "Maps Route". No
         * text gives "" for both, and a missing package or class name gives "".
         */
        fun from(event: AccessibilityEvent) = AppOpenEventHolder(
            event.packageName?.toString() ?: "",
            event.className?.toString() ?: "",
            event.text.firstOrNull()?.toString() ?: "",
            event.text.joinToString(" "),
            event.eventType,
            event.contentChangeTypes
        )

        /**
         * An activity coming to the front counts as a window state change, the only usage event
         * routeEvent lets through.
         */
        fun from(event: UsageEvents.Event) = AppOpenEventHolder(
            event.packageName,
            event.className ?: "",
            "",
            "",
            if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED else event.eventType,
            0
        )
    }
}
