/*
 * Builds app records and sends them. records takes the first exclusion list, filters the given
 * ApplicationInfo list by it and by usageRepo, and maps each app to an AppRecordDto. The
 * whole-list upload sends one batch, and the single-package upload sends one request per record.
 */
package guru.screentime.android.usageswrappers

import android.content.Context
import android.content.pm.ApplicationInfo
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.usages.data.AppRecordDto
import guru.screentime.usages.misc.Logger
import guru.screentime.usages.read.ExclusionsListProvider
import guru.screentime.usages.read.UsageRepo
import guru.screentime.usages.read.categoryExtId
import guru.screentime.usages.upload.DeviceAppsUploader
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The installed apps whose usage counts (launchable, not launchers, not excluded), with their
 * titles and category ids, and their upload to the backend (PUT/PATCH /v1/devices/{uuid}/apps).
 */
class DeviceAppsUploaderWrapper(
    private val context: Context,
    private val exclusions: ExclusionsListProvider,
    private val usageRepo: UsageRepo,
    private val api: ApiRepo,
    private val logger: Logger
) : DeviceAppsUploader {

    /**
     * The app list is read inside map, so each subscription reads the installed apps again and
     * subscribes to the exclusions source again, rather than once at construction.
     */
    override val installedList: Single<List<AppRecordDto>> = records { context.packageManager.getInstalledApplications(0) }

    override fun upload(): Completable = installedList
        .flatMap { api.deviceAppsUpdate(it) }
        .doOnSuccess { logger.v(TAG, "${it.apps.size} apps uploaded") }
        .ignoreElement()

    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, and the Single turns
     * this into an error. An excluded or unprocessed package leaves an empty list, which completes
     * with no request.
     */
    override fun upload(packageName: String): Completable = records { listOf(context.packageManager.getApplicationInfo(packageName, 0)) }
        .flatMapCompletable { apps -> Completable.concat(apps.map { api.deviceAppUpdate(it).ignoreElement() }) }

    /**
     * firstOrError fails with NoSuchElementException if the exclusion source completes without
     * emitting.
     */
    private fun records(apps: () -> List<ApplicationInfo>): Single<List<AppRecordDto>> =
        exclusions.providePackagesExclusions().firstOrError().map { excluded ->
            apps().filter { it.packageName !in excluded && usageRepo.shouldBeProcessed(it.packageName) }
                .map { AppRecordDto(it.packageName, usageRepo.appTitleByPackage(it.packageName), it.categoryExtId()) }
        }

    companion object {
        private const val TAG = "DeviceAppsUploader"
    }
}
