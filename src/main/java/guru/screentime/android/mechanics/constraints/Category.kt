/*
 * Groups a category name with its app records and derives the set of their package names. It also
 * looks up the icon and localized title by the name's extid.
 */
package guru.screentime.android.mechanics.constraints

import android.content.Context

import guru.screentime.android.repositories.store.AppRecord

data class Category(
    val name: CategoryName,
    val apps: Set<AppRecord>
) {
    val packages = buildSet { addAll(apps.map { it.packageName }) }
    fun drawable() = CategoryExtids.drawable(name.extid)
    fun localizedTitle(context: Context) =
        CategoryExtids.localizeBy(context, name.extid)
}
