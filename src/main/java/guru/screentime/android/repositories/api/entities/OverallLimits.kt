/*
 * API result bundling general weekly limits with per-category and per-app limits.
 */
package guru.screentime.android.repositories.api.entities

data class OverallLimits(val general: WeeklyLimits, val categories: List<CatLimit>, val apps: List<AppLimit>) : ApiResult()
