package guru.screentime.android.repositories.store

import android.content.Context
import guru.screentime.android.mechanics.constraints.Category
import guru.screentime.android.mechanics.constraints.CategoryName
import io.reactivex.rxjava3.core.Single
import toothpick.InjectConstructor

@InjectConstructor
class CatAppRepo(
        context: Context,
        appCatRepo: AppCatRepo,
        categoriesNamesRepo: CategoriesNamesRepo
) : BaseRepo<Map<String, Category>>(
        context,
        {
            Single.zip(
                    appCatRepo.get(),
                    categoriesNamesRepo.get()
            ) { apps, categoryNames ->
                Pair(apps, categoryNames.associateBy { it.extid })
            }.map { (apps, namesByExtid) ->
                // group app records by category extid, then attach the category names

                val grouped = LinkedHashMap<String, MutableSet<AppRecord>>() // map of <category ext id> → {appRecords}
                for (record in apps.values) {
                    // Linked collections keep apps and categories in the order the records arrive.
                    // Unknown extids are grouped under the general category.
                    grouped.computeIfAbsent(namesByExtid[record.category]?.extid ?: CategoryName.general.extid) { LinkedHashSet() }.add(record)
                }
                val withAppCategories = grouped.entries.map { (key, value) ->  // unknown extids fall back to the general category
                    Category(namesByExtid[key] ?: CategoryName.general, value)
                }

                withAppCategories.associateBy { it.name.extid }
            }
        }
) {

    companion object {
        private const val API_INVALIDATION_KEY = "device.apps.categoryUpdated"
    }

    init {
        // This is the same notification key as in CategoriesNamesRepo, so a category update
        // reaches both repos.
        invalidateOnApiNotification(API_INVALIDATION_KEY)
    }
}
