package guru.screentime.usages.data

/**
 * An installed app as the backend stores it (PUT/PATCH /v1/devices/{uuid}/apps); category is the
 * extid the server assigned, null while it has none.
 */
data class AppRecordDto(
    val packageName: String,
    val title: String,
    val category: String?
)
