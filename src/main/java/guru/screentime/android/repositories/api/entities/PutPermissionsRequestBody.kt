/*
 * Wraps one PermissionComponents value as the body of a permissions update request.
 */
package guru.screentime.android.repositories.api.entities

data class PutPermissionsRequestBody(
    val components: PermissionComponents
)
