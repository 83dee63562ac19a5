/*
 * Limits request body; category and packageName are optional and default to null.
 */
package guru.screentime.android.repositories.api.entities

data class LimitsSetRequestBody(val category: String? = null, val packageName: String? = null, val limits: WeeklyLimits)
