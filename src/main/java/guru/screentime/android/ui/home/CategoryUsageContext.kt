/*
 * Holds one category's usage for display: the category, time used, its day limit and text listing
 * its apps.
 */
package guru.screentime.android.ui.home

import guru.screentime.android.mechanics.constraints.Category
import guru.screentime.android.repositories.api.entities.DayLimit
import java.time.Duration

data class CategoryUsageContext(
    val category: Category,
    val duration: Duration,
    val limit: DayLimit,
    val appsText: String
)
