/*
 * Summaries over a usage list, each treating a null list as empty.
 */
package guru.screentime.android.repositories.api.entities

import java.time.Duration

// Titles of the most used apps, joined with ", "
fun List<Usage>?.getApps(count: Int = 2): String = this.orEmpty()
    .asSequence()
    .sortedByDescending { it.duration }
    .distinct()
    .take(count)
    .toList()
    .joinToString {
        // Example: A at 5 min, B at 3 min and C at 1 min, with the default count of 2, give "A,
        // B".
        it.appTitle
    }

/**
 * Only whole seconds are summed. For example, 1.5 s plus 1.5 s gives 2 s. A null or empty list
 * gives zero.
 */
fun List<Usage>?.getTotalDuration(): Duration {
    return Duration.ofSeconds(this.orEmpty().map { it.duration.seconds }.sum())
}
