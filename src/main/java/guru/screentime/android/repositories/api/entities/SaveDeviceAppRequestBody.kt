/*
 * Request body carrying a single AppRecordDto in its app field.
 */
package guru.screentime.android.repositories.api.entities

import guru.screentime.usages.data.AppRecordDto

data class SaveDeviceAppRequestBody(
    val app: AppRecordDto
)
