/*
 * Caches the subscription status from the API under the SUBSCRIPTION singleton key, with the
 * subscription TTL for memory and persistence alike.
 */
package guru.screentime.android.repositories.store

import android.content.Context
import guru.screentime.android.Const
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.entities.SubscriptionStatus
import toothpick.InjectConstructor

@InjectConstructor
class SubscriptionRepo(context: Context, api: ApiRepo) : BaseRepo<SubscriptionStatus>(
    context, fetcher = { api.subscriptionStatus },
    memTtlMillis = Const.SUBS_TTL_MILLIS, persistenceTtlMillis = Const.SUBS_TTL_MILLIS
) {
    companion object {
        private const val API_INVALIDATION_KEY = "subscription.stateChanged"
    }

    init {
        // Registers the API notification key against the singleton key once, at construction.
        invalidateOnApiNotification(API_INVALIDATION_KEY, Repos.SUBSCRIPTION.singleKey)
    }

    // Stores a locally known status under the same singleton key that the fetcher fills.
    fun overrideStatus(status: SubscriptionStatus) =
        persistAndNotify(Repos.SUBSCRIPTION.singleKey, status)
}
