/*
 * API result carrying remote config as untyped values keyed by name.
 */
package guru.screentime.android.repositories.api.entities

data class RemoteConfigResult(
    val values: Map<String, Any>
) : ApiResult()
