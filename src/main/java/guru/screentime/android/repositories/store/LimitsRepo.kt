/*
 * Loads the overall limits for the uuid held by UuidRepo through the fetcher passed to BaseRepo,
 * and saves a single limit for a category and package as a weekly set, invalidating the cached
 * limits once the API update succeeds.
 */
package guru.screentime.android.repositories.store

import android.content.Context
import io.reactivex.rxjava3.core.Completable
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.entities.LimitsSetRequestBody
import guru.screentime.android.repositories.api.entities.OverallLimits
import guru.screentime.android.repositories.api.entities.SetLimit
import guru.screentime.android.repositories.api.entities.WeeklyLimits
import toothpick.InjectConstructor

@InjectConstructor
class LimitsRepo(
    context: Context, val api: ApiRepo, val uuidRepo: UuidRepo
) : BaseRepo<OverallLimits>(
    context, { api.limits(uuidRepo.uuid) }
) {

    // A null limit fails at once with an error Completable and sends nothing; otherwise the API
    // response is dropped after invalidation, so callers see only completion or the error.
    fun save(setLimit: SetLimit): Completable = when (setLimit.limit == null) {
        true -> Completable.error(RuntimeException("Empty limit"))
        false -> {
            val dayLimit = setLimit.limit!!
            // the same limit is applied to every day of the week
            val weeklyLimits = WeeklyLimits.fromList(List(7) { dayLimit })
            val limitsRequest =
                LimitsSetRequestBody(setLimit.category, setLimit.packageName, weeklyLimits)
            api.limitsUpdate(uuidRepo.uuid, limitsRequest)
                .doOnSuccess { invalidateJust() }
                .ignoreElement()
        }
    }
}
