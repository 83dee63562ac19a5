/*
 * Request body carrying many AppRecordDto values at once in its apps field.
 */
package guru.screentime.android.repositories.api.entities

import guru.screentime.usages.data.AppRecordDto

data class SaveDeviceAppsRequestBody(
    val apps: List<AppRecordDto>
)
