/*
 * Loads category names from the API with the general category placed first, and serves the
 * predefined list when the call fails. Its single key is registered for invalidation under the
 * category-update notification key.
 */
package guru.screentime.android.repositories.store

import android.content.Context
import guru.screentime.android.mechanics.constraints.CategoryName
import guru.screentime.android.repositories.api.ApiRepo
import toothpick.InjectConstructor

// A category name repo is combination of remote repo data +remote repo invalidation + default values

@InjectConstructor
class CategoriesNamesRepo(
        context: Context,
        api: ApiRepo,
) : BaseRepo<List<CategoryName>>(
        context,
        {
            api.categories().map {
                mutableListOf<CategoryName>().apply {
                    add(CategoryName.general) // default category first
                    addAll(it)
                }.toList()
            }.onErrorReturn {
                // On failure the general category comes last, after the predefined entries, while
                // the success path puts it first.
                predefinedCategories + CategoryName.general
            }
        }
) {
    companion object {
        private const val API_INVALIDATION_KEY = "device.apps.categoryUpdated"
    }

    init {
        invalidateOnApiNotification(API_INVALIDATION_KEY, Repos.CATEGORIES_NAMES.singleKey)
    }
}
