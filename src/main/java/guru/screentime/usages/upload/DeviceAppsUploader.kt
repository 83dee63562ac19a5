/*
 * A contract the library calls through. Implementations decide how the installed-app list is built
 * and how it is sent.
 */
package guru.screentime.usages.upload

import guru.screentime.usages.data.AppRecordDto
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The device's installed apps as the library lists them for upload. The app supplies the list
 * (its DeviceAppsUploaderWrapper).
 */
interface DeviceAppsUploader {
    /**
     * The device's installed apps as AppRecordDto; both upload methods are defined by what this
     * list would hold.
     */
    val installedList: Single<List<AppRecordDto>>

    /** Sends the whole installed list, replacing what the backend holds. */
    fun upload(): Completable

    /** Sends one app (just installed or updated); nothing when it is not one the list would hold. */
    fun upload(packageName: String): Completable
}
