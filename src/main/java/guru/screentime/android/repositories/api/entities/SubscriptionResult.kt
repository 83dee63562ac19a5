/*
 * API result wrapping a single SubscriptionStatus in its subscription field.
 */
package guru.screentime.android.repositories.api.entities

data class SubscriptionResult(
    val subscription: SubscriptionStatus
) : ApiResult()
