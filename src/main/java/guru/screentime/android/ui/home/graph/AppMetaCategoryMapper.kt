/*
 * Turns an AppMetaCategory into Android resource IDs for its chart color and display title,
 * falling back to the "other" resources for CATEGORY_OTHER.
 */
package guru.screentime.android.ui.home.graph

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import guru.screentime.android.R

object AppMetaCategoryMapper {

    /**
     * Returns a color resource ID, not a color value, so callers resolve it against a Context.
     */
    @ColorRes
    fun colorFor(category: AppMetaCategory): Int {
        return when (category) {
            AppMetaCategory.CATEGORY_GAME -> R.color.colorChartGame
            AppMetaCategory.CATEGORY_SOCIAL -> R.color.colorChartSocial
            AppMetaCategory.CATEGORY_MESSENGER -> R.color.colorChartMessenger
            AppMetaCategory.CATEGORY_YOUTUBE -> R.color.colorChartYouTube
            else -> R.color.colorChartOther
        }
    }

    @StringRes
    fun titleFor(category: AppMetaCategory?): Int {
        return when (category) {
            AppMetaCategory.CATEGORY_GAME -> R.string.meta_category_title_game
            AppMetaCategory.CATEGORY_SOCIAL -> R.string.meta_category_title_social
            AppMetaCategory.CATEGORY_MESSENGER -> R.string.meta_category_title_messenger
            AppMetaCategory.CATEGORY_YOUTUBE -> R.string.meta_category_title_youtube
            else -> R.string.meta_category_title_other
        }
    }
}
