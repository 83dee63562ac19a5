/*
 * Converts each AppUsage into an AppStatDto of strings, in input order. Total time becomes an ISO
 * duration, the range bounds become offset date-times, and a missing category becomes an empty
 * string.
 */
package guru.screentime.usages.data

object AppUsageToDtoMapper {
    fun apply(input: List<AppUsage>) : List<AppStatDto> {
        val output =  mutableListOf<AppStatDto>()
        input.forEach { aggregated ->
            output.add(
                AppStatDto(
                    aggregated.packageName,
                    aggregated.appTitle,
                    aggregated.category ?: "",
                    TimeUtils.DURATION.format(aggregated.totalMillis),
                    TimeUtils.DATE.format(aggregated.timeRange.from),
                    TimeUtils.DATE.format(aggregated.timeRange.to)
                )
            )
        }
        return output
    }
}
