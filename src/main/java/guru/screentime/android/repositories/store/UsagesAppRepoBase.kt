/*
 * Base for repositories that load a per-app usage list: the cache key is parsed into a BoundedKey
 * and passed to the supplied breakdown source, with both cache times set to the stat TTL.
 */
package guru.screentime.android.repositories.store

import android.annotation.SuppressLint
import android.content.Context

import io.reactivex.rxjava3.core.Single

import guru.screentime.android.Const
import guru.screentime.android.repositories.api.entities.Usage

@SuppressLint("CheckResult")
abstract class UsagesAppRepoBase(
        context: Context,
        breakdownSource: (BoundedKey) -> Single<List<Usage>>
) : BaseRepo<List<Usage>>(
        context,
        { barCode: Key ->
            val key = try {
                BoundedKey(barCode)
            } catch (e: Exception) {
                // If parsing throws for any reason, the key's uuid is kept, placed under the
                // USAGES_APP repo and bounded to today's start and end.
                BoundedKey(
                        Repos.USAGES_APP,
                        barCode.uuid,
                        BoundedKey.startToday(), BoundedKey.endToday()
                )
            }

            breakdownSource(key)

        },
        Const.STAT_CACHE_TTL_MILLIS,
        Const.STAT_CACHE_TTL_MILLIS
)
