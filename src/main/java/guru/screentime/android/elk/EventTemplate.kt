package guru.screentime.android.elk

/**
 * One event for the event log: where it comes from (e.g. "FCM") and what happened.
 */
data class EventTemplate(
    val category: String,
    val message: String
)
