package guru.screentime.android.repositories.store

import android.annotation.SuppressLint
import android.content.Context

import e8.c_2

import f8.a_2

import g9.v_2

import guru.screentime.android.repositories.api.entities.Usage

/**
 * If the key can't be built from barCode, fall back to today's bounds for this uuid under
 * USAGES_APP so the load still runs.
 */
@SuppressLint("CheckResult")
abstract class UsagesAppRepoBase(
        context: Context,
        breakdownSource: (BoundedKey) -> v_2<List<Usage>>
) : BaseRepo<List<Usage>>(
        context,
        c_2 { barCode: a_2 ->
            val key = try {
                BoundedKey(barCode)
            } catch (e: Exception) {
                BoundedKey(
                        Repos.USAGES_APP,
                        uuid(barCode),
                        BoundedKey.startToday(), BoundedKey.endToday()
                )
            }

            breakdownSource(key)

        },
        guru.screentime.android.Const.Companion.STAT_CACHE_TTL_MILLIS,
        60000L
)
