/*
 * Holds one app's usage row: its package, display title, time used and day limit.
 */
package guru.screentime.android.ui.home

import guru.screentime.android.repositories.api.entities.DayLimit
import java.time.Duration

data class AppsStatsContext(
    val packageName: String,
    val title: String,
    val duration: Duration,
    val limit: DayLimit
)
