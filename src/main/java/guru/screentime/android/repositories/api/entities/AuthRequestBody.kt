/*
 * Authentication request payload: a required uuid with an optional email or phone.
 */
package guru.screentime.android.repositories.api.entities

data class AuthRequestBody(
        val uuid: String,
        val email: String? = null,
        val phone: String? = null,
)
