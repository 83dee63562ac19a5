/*
 * Wraps a list of AppStatDto records in one body object under the usages field.
 */
package guru.screentime.android.repositories.api.entities

import guru.screentime.usages.data.AppStatDto

data class UsageStatsBody(
    val usages: List<AppStatDto>
)
