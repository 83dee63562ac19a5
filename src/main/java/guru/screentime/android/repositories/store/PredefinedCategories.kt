/*
 * A fixed list of six category names keyed by CategoryExtids names. CategoriesNamesRepo returns
 * it, followed by the general category, when the category API call fails.
 */
package guru.screentime.android.repositories.store

import guru.screentime.android.mechanics.constraints.CategoryExtids
import guru.screentime.android.mechanics.constraints.CategoryName

val predefinedCategories: List<CategoryName> = listOf(
        CategoryName(CategoryExtids.social.name, "Social"),
        CategoryName(CategoryExtids.games.name, "Games"),
        CategoryName(CategoryExtids.entertainment.name, "Entertainment"),
        CategoryName(CategoryExtids.messengers.name, "Messengers"),
        CategoryName(CategoryExtids.eCommerce.name, "E-Commerce"),
        CategoryName(CategoryExtids.others.name, "Others"),
)
