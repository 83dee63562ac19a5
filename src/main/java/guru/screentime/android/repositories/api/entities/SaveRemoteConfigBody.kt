/*
 * Remote config request body whose values are strings, unlike the untyped values
 * RemoteConfigResult holds.
 */
package guru.screentime.android.repositories.api.entities

data class SaveRemoteConfigBody(
    val values: Map<String, String>
)
