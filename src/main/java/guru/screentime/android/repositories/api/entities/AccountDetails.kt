/*
 * Nullable account profile fields, each defaulting to null.
 */
package guru.screentime.android.repositories.api.entities

data class AccountDetails (
    val email: String? = null,
    val phone: String? = null,
    val gsiId: String? = null,
    val photoUrl: String? = null,
)
