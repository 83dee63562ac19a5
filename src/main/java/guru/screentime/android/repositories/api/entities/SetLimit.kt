/*
 * Describes a day limit aimed at a category, at an app package, or at neither, which means
 * general. getTitle and getType check category first and packageName second, so a category wins
 * when both are set.
 */
package guru.screentime.android.repositories.api.entities

import android.content.Context
import android.content.pm.PackageManager

import guru.screentime.android.mechanics.constraints.CategoryExtids

data class SetLimit(
        val category: String? = null,
        val packageName: String? = null,
        var limit: DayLimit? = null
) {
    private fun getAppTitle(context: Context): String? {
        packageName ?: return null
        val packageManager = context.applicationContext.packageManager
        val applicationInfo = try {
            // A package that is not installed yields null instead of throwing, so getTitle shows
            // an empty title for it.
            packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return applicationInfo?.let(packageManager::getApplicationLabel) as String?
    }

    fun getTitle(context: Context): String {
        return when {
            category != null -> CategoryExtids.localizeBy(context, category)
            packageName != null -> getAppTitle(context).orEmpty()
            else -> CategoryExtids.localizeBy(context, CategoryExtids.general.name)
        }
    }

    /**
     * Returns "category", "app" or "general" by the same precedence as getTitle.
     */
    fun getType(): String {
        return when {
            category != null -> "category"
            packageName != null -> "app"
            else -> "general"
        }
    }
}
