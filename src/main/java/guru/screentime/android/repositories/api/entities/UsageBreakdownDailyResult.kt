/*
 * Result wrapper holding the list of DailyUsage entries for a daily usage breakdown.
 */
package guru.screentime.android.repositories.api.entities

data class UsageBreakdownDailyResult(
    val usages: List<DailyUsage>
): ApiResult()
