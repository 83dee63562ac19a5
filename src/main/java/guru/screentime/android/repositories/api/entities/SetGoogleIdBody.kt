/*
 * Request body carrying a Google ad identifier in its googleAdId field.
 */
package guru.screentime.android.repositories.api.entities

data class SetGoogleIdBody(
    val googleAdId: String
)
