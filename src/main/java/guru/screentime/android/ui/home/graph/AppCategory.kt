/*
 * Maps raw category strings to fixed app categories and folds them into the coarser
 * AppMetaCategory groups used by the chart.
 */
package guru.screentime.android.ui.home.graph

enum class AppCategory(val value: String) {
    CATEGORY_GAME("game"),
    CATEGORY_AUDIO("audio"),
    CATEGORY_VIDEO("video"),
    CATEGORY_IMAGE("image"),
    CATEGORY_SOCIAL("social"),
    CATEGORY_NEWS("news"),
    CATEGORY_MAPS("maps"),
    CATEGORY_PRODUCTIVITY("productivity"),
    CATEGORY_MESSENGER("messenger"),
    CATEGORY_UNDEFINED("");


    /**
     * Only game, social and messenger keep their own group; audio, video, image, news, maps,
     * productivity and undefined all become CATEGORY_OTHER.
     */
    fun getMetaCategory(): AppMetaCategory {
        return when (this) {
            CATEGORY_GAME -> AppMetaCategory.CATEGORY_GAME
            CATEGORY_SOCIAL -> AppMetaCategory.CATEGORY_SOCIAL
            CATEGORY_MESSENGER -> AppMetaCategory.CATEGORY_MESSENGER
            else -> AppMetaCategory.CATEGORY_OTHER
        }
    }

    companion object {

        /**
         * Exact, case-sensitive match; null or any unknown string yields CATEGORY_UNDEFINED.
         */
        fun fromValue(value: String?): AppCategory {
            for (category in values()) {
                if (category.value == value)
                    return category
            }

            return CATEGORY_UNDEFINED
        }
    }
}
