/*
 * Sorts a usage record into one of five chart groups, with YouTube split out by package name.
 */
package guru.screentime.android.ui.home.graph

import guru.screentime.android.repositories.api.entities.Usage

enum class AppMetaCategory(val value: String) {
    CATEGORY_YOUTUBE("youtube"),
    CATEGORY_SOCIAL("social"),
    CATEGORY_GAME("game"),
    CATEGORY_MESSENGER("messenger"),
    CATEGORY_OTHER("");


    companion object {
        fun from(usage: Usage): AppMetaCategory {
            // Package name wins, so com.google.android.youtube becomes CATEGORY_YOUTUBE whatever
            // its category string says.
            return if (usage.packageName.contains("youtube"))
                CATEGORY_YOUTUBE
            else
                AppCategory.fromValue(usage.category).getMetaCategory()
        }

        fun outlinedCategories() = arrayOf(
            CATEGORY_YOUTUBE, CATEGORY_SOCIAL, CATEGORY_GAME, CATEGORY_MESSENGER
        )
    }
}
