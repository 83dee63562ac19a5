/*
 * Pairs a category name with its weekly usage limits.
 */
package guru.screentime.android.repositories.api.entities

data class CatLimit(
    val category: String,
    val limits: WeeklyLimits
)
