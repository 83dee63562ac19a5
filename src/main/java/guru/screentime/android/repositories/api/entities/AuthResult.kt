/*
 * Response carrying an authentication token along with the inherited error.
 */
package guru.screentime.android.repositories.api.entities

data class AuthResult (
    val token: String
) : ApiResult()
