package guru.screentime.android.repositories.store

import android.content.Context

import io.reactivex.rxjava3.core.Single

import toothpick.InjectConstructor

/**
 * The list is fixed in code and ignores the key; both TTL arguments use the same constant.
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
        guru.screentime.android.Const.Companion.USAGES_EXCLUSION_LIST_TTL,
        guru.screentime.android.Const.Companion.USAGES_EXCLUSION_LIST_TTL
)
