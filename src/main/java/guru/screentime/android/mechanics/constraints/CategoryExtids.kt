/*
 * Defines the category ids. The companion maps an id string to an icon and a localized title by
 * comparing it with the constant names.
 */
package guru.screentime.android.mechanics.constraints

import android.content.Context

import guru.screentime.android.R
import guru.screentime.android.common.MaybeException

enum class CategoryExtids {
    general,
    social,
    games,
    entertainment,
    messengers,
    eCommerce,
    others;

    companion object {
        /**
         * Sorting by ordinal gives declaration order, from general through others.
         */
        fun ordered() = values().sortedBy { it.ordinal }

        /**
         * A string equal to no constant name gets ic_other, and so does others, which has no
         * branch of its own.
         */
        fun drawable(name: String) = when (name) {
            general.name -> R.drawable.ic_all
            social.name -> R.drawable.ic_social
            games.name -> R.drawable.ic_games
            entertainment.name -> R.drawable.ic_entertainment
            messengers.name -> R.drawable.ic_messengers
            eCommerce.name -> R.drawable.ic_ecomm
            else -> R.drawable.ic_other
        }

        /**
         * An unknown string is passed to MaybeException.throwSoftly as an
         * IllegalArgumentException. If that call returns, the raw string is used as the title.
         */
        fun localizeBy(context: Context, name: String) =
            when (name) {
                general.name -> context.getString(R.string.categoryTitleAll)
                social.name -> context.getString(R.string.categoryTitleSocial)
                games.name -> context.getString(R.string.categoryTitleGames)
                entertainment.name -> context.getString(R.string.categoryTitleEntertainment)
                messengers.name -> context.getString(R.string.categoryTitleMessengers)
                eCommerce.name -> context.getString(R.string.categoryTitleECommerce)
                others.name -> context.getString(R.string.categoryTitleOthers)
                else -> name.also { MaybeException.throwSoftly(IllegalArgumentException("unexpected cat extid")) }
            }
    }
}
