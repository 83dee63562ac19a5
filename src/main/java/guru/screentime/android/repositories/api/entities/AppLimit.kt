/*
 * Pairs a package name with its weekly usage limits.
 */
package guru.screentime.android.repositories.api.entities

data class AppLimit(
    val packageName: String,
    val limits: WeeklyLimits
)
