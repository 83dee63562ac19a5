/*
 * Result carrying the list of package names returned as an ApiResult.
 */
package guru.screentime.android.repositories.api.entities

data class UsagesExclusionListResult(val packageNames: List<String>): ApiResult()
