/*
 * Purchase request body; platform is fixed to android and is left out of equals and copy.
 */
package guru.screentime.android.repositories.api.entities

data class GooglePlayPurchaseRequestBody(
    val productId: String,
    val purchaseToken: String
) {
    val platform = "android"
}
