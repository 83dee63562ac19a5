/*
 * Usage totals, where the JSON key "limit" fills limitedUsed, beside total and daysAccounted.
 */
package guru.screentime.android.repositories.api.entities

import java.time.Duration

import com.google.gson.annotations.SerializedName

data class UsagesSum(
    @SerializedName("limit") val limitedUsed: Duration,
    val total: Duration,
    val daysAccounted: Int
)
