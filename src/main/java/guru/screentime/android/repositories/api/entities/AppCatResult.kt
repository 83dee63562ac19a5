/*
 * Response holding a list of app records along with the inherited error.
 */
package guru.screentime.android.repositories.api.entities

import guru.screentime.usages.data.AppRecordDto

data class AppCatResult(
    val apps: List<AppRecordDto>
) : ApiResult()
