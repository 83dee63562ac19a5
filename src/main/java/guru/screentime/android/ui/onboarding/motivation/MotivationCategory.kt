/*
 * Sorts app usage into three motivation categories by each usage's category string. It builds one
 * MotivationData per category that is present, and it maps each category to its colour and title
 * resources.
 */
package guru.screentime.android.ui.onboarding.motivation

import guru.screentime.android.R
import guru.screentime.android.repositories.api.entities.Usage
import guru.screentime.android.repositories.api.entities.getApps
import guru.screentime.android.repositories.api.entities.getTotalDuration

enum class MotivationCategory {
    SOCIAL, GAMES, OTHER;

    companion object {
        fun byUsage(usage: Usage?): MotivationCategory {
            // A null usage, a null category, or any string other than exactly "social" or "games"
            // maps to OTHER, so matching is case-sensitive.
            return when (usage?.category) {
                "social" -> SOCIAL
                "games" -> GAMES
                else -> OTHER
            }
        }

        fun usagesToMotivationData(usages: List<Usage>, appCount: Int): List<MotivationData> {
            // Only categories that occur get an entry, and an empty list gives an empty result.
            // Sorting follows enum order, so usages tagged games, social and video give SOCIAL,
            // GAMES, OTHER.
            return usages.groupBy(MotivationCategory::byUsage).map {
                MotivationData(it.key, it.value.getApps(appCount), it.value.getTotalDuration())
            }.sortedBy { it.category }
        }
    }

    fun colorRes(): Int {
        return when (this) {
            GAMES -> R.color.redPink
            OTHER -> R.color.green
            SOCIAL -> R.color.yellow
        }
    }

    fun titleRes() =
        when (this) {
            GAMES -> R.string.motivation_title_games
            OTHER -> R.string.motivation_title_others
            SOCIAL -> R.string.motivation_title_social
        }

}
