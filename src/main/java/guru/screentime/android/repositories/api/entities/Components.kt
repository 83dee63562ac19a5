/*
 * Response wrapping the main permission status component along with the inherited error.
 */
package guru.screentime.android.repositories.api.entities

data class Components(
        val components: PermissionComponents.PermissionStatus.PermissionStatusMain
) : ApiResult()
