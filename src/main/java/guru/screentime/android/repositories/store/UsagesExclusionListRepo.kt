/*
 * Serves one fixed list of package names for every cache key, through the shared repository cache
 * with the exclusion-list TTL.
 */
package guru.screentime.android.repositories.store

import android.content.Context

import guru.screentime.android.Const

import io.reactivex.rxjava3.core.Single

import toothpick.InjectConstructor

/**
 * The key is ignored, so every key yields an equal list.
 */
@InjectConstructor
class UsagesExclusionListRepo(
        context: Context
) : BaseRepo<List<String>>(
        context,
        { _: Key ->
            Single.just(
                    listOf(
                            "com.android.settings",
                            "com.google.android.gms",
                            "guru.sreentime.android",
                            "guru.sta.android"
                    )
            )
        },
        Const.USAGES_EXCLUSION_LIST_TTL,
        Const.USAGES_EXCLUSION_LIST_TTL
)
