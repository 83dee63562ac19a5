package guru.screentime.android.repositories.api.entities

import java.time.Duration

import m7.c_2

/**
 * Pairs the limited and total durations with an integer day count.
 */
data class UsagesSum(
    @c_2("limit") val limitedUsed: Duration,
    val total: Duration,
    val daysAccounted: Int
)
