/*
 * Request payload wrapping a list of analytics events to be sent.
 */
package guru.screentime.android.repositories.api.entities

import guru.screentime.android.analytics.Event

data class AnalyticsEventsRequestBody(
    val events: List<Event>
)
