/*
 * Caches a map from package name to app record. It fills the map by sending the installed-app list
 * to the API and using the categories it returns, and apps without one get the general category.
 */
package guru.screentime.android.repositories.store

import android.content.Context

import guru.screentime.android.mechanics.constraints.CategoryName
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.usages.upload.DeviceAppsUploader

import toothpick.InjectConstructor

@InjectConstructor
class AppCatRepo
constructor(
        context: Context,
        api: ApiRepo,
        appSource: DeviceAppsUploader)
    : BaseRepo<Map<String, AppRecord>>(context, {
    appSource.installedList
            .flatMap { api.deviceAppsUpdate(it) }
            .map { (apps) ->
                apps.map { AppRecord(it.packageName, it.title, it.category ?: CategoryName.general.extid) }
                        .associateBy { it.packageName }
            }
}) {

    companion object {
        private const val API_INVALIDATION_KEY = "device.apps.categoryUpdated"
    }

    init {
        // When the matching API notification arrives, clears every cached entry of the
        // app-category type.
        invalidateOnApiNotification(API_INVALIDATION_KEY, Repos.APP_CATEGORIES.singleKey)
    }
}
