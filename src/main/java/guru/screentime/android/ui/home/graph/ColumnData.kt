/*
 * Builds one day's column for the weekly usage chart: calculate sums a day's usages into limited,
 * total and per-group durations, and merge joins several columns' usages into one entry per
 * package.
 */
package guru.screentime.android.ui.home.graph

import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.repositories.api.entities.Rule
import guru.screentime.android.repositories.api.entities.Usage
import java.time.Duration
import java.time.LocalDate

data class ColumnData(
    val date: LocalDate,
    val limit: DayLimit,
    val usages: List<Usage>,
    val limitedUsage: Duration,
    val totalUsage: Duration,
    val metaCategories: Map<AppMetaCategory, Duration>
) {
    class WeeklyGraphData : ArrayList<ColumnData>()

    companion object {
        fun calculate(date: LocalDate, limit: DayLimit, inUsages: List<Usage>): ColumnData {

            var limitedUsage = Duration.ZERO
            var totalUsage = Duration.ZERO
            // Every group starts at zero, so groups with no usage still appear in the map.
            val metaCategories = AppMetaCategory.values().associateWith { Duration.ZERO }.toMutableMap()

            inUsages.forEach {
                // Only Rule.LIMIT usages count toward limitedUsage; 10 min LIMIT plus 5 min other
                // gives limitedUsage 10 min and totalUsage 15 min.
                if (it.rule == Rule.LIMIT)
                    limitedUsage += it.duration
                totalUsage += it.duration

                val category = AppMetaCategory.from(it)
                metaCategories[category] = metaCategories[category]?.plus(it.duration) ?: Duration.ZERO
            }

            return ColumnData(
                date,
                limit,
                inUsages,
                limitedUsage,
                totalUsage,
                metaCategories
            )
        }

        /**
         * Keys by package name: the first usage is stored via copy(), and later ones add their
         * duration to it; output order follows the HashMap.
         */
        fun merge(chunks: List<ColumnData>): List<Usage> {
            val merged = HashMap<String, Usage>()

            chunks.forEach { chunk ->
                chunk.usages.forEach { usage ->
                    if (merged.containsKey(usage.packageName)) {
                        merged[usage.packageName]?.apply {
                            duration = merged[usage.packageName]?.duration?.plus(usage.duration) ?: Duration.ZERO
                        }
                    } else {
                        merged[usage.packageName] = usage.copy()
                    }
                }
            }

            return merged.values.toList()
        }

    }
}
