package guru.screentime.android.repositories.store

import android.content.Context

import e8.c_2

import f8.a_2

import g9.v_2

import toothpick.InjectConstructor

/**
 * The list is fixed in code and ignores the key; both TTL arguments use the same constant.
 */
@InjectConstructor
class UsagesExclusionListRepo(
        context: Context
) : BaseRepo<List<String>>(
        context,
        c_2 { _: a_2 ->
            v_2.x(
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
