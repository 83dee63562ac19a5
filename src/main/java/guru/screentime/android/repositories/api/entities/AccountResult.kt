/*
 * Response carrying account profile fields that can be turned into an AccountDetails value.
 */
package guru.screentime.android.repositories.api.entities

data class AccountResult (
    var email: String? = null,
    var phone: String? = null,
    var gsiId: String? = null,
    var photoUrl: String? = null,
) : ApiResult() {
    /**
     * Copies the current values of the mutable fields into a new AccountDetails snapshot.
     */
    fun accountDetails() = AccountDetails(
        email = email,
        phone = phone,
        gsiId = gsiId,
        photoUrl = photoUrl,
    )
}
