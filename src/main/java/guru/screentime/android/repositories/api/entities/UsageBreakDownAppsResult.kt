/*
 * Result wrapper that Gson fills with the per-app Usage list taken from the usages key.
 */
package guru.screentime.android.repositories.api.entities

import com.google.gson.annotations.SerializedName

data class UsageBreakDownAppsResult(
    @SerializedName("usages")
    val usages: List<Usage>
) : ApiResult()
