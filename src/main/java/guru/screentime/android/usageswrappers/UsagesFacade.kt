/*
 * Wires the usages library into app start. It registers the shutdown and package receivers, routes
 * usage-request pushes to the upload dispatcher, signals an immediate upload and uploads the
 * installed-app list. Every call to start repeats all of this, so calling it twice registers the
 * receivers again and adds a second push subscription.
 */
package guru.screentime.android.usageswrappers

import android.content.Context
import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.FcmService
import guru.screentime.usages.read.ShutdownRegistrator
import guru.screentime.usages.upload.AppInstalledBroadcastReceiver
import guru.screentime.usages.upload.DeviceAppsUploader
import guru.screentime.usages.upload.UsageUploadDispatcher
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Starts the usages library at app start: the shutdown and app-installed receivers, an upload of
 * the usage stats now and whenever a push asks for them, and an upload of the installed apps.
 */
class UsagesFacade(
    @Suppress("UNUSED_PARAMETER") usageUploader: UsageUploaderWrapper,
    private val dispatcher: UsageUploadDispatcher,
    private val deviceAppsUploader: DeviceAppsUploader,
    private val appInstalledReceiver: AppInstalledBroadcastReceiver,
    private val shutdownRegistrator: ShutdownRegistrator
) {
    fun start(context: Context) {
        shutdownRegistrator.register(context)
        appInstalledReceiver.register(context)
        // The push type string itself becomes the reason passed to signal, so uploads triggered
        // this way are logged under that type.
        FcmService.API_NOTIFICATIONS
            .filter { it == FcmService.TYPE_USAGES_REQUESTED }
            .subscribe({ dispatcher.signal(it) }, { Logger.w(TAG, "usage requests not followed", it) })
        // This start-up upload goes through the same auth and permission checks as a
        // push-triggered one.
        dispatcher.signal("app_start")
        // The installed-app upload runs on the io scheduler, and a failure is only logged, never
        // retried here.
        deviceAppsUploader.upload()
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Logger.w(TAG, "installed apps not uploaded", it) })
    }

    companion object {
        private const val TAG = "UsagesFacade"
    }
}
