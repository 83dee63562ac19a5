/*
 * Applies two checks to each upload request: the device is authenticated and usage access is
 * enabled. Only then does it start the uploader's Completable on the io scheduler, and it only
 * logs how that ends.
 */
package guru.screentime.android.usageswrappers

import android.content.Context
import guru.screentime.android.mechanics.setup.PermissionsRepo
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.usages.misc.Logger
import guru.screentime.usages.upload.UsageUploadDispatcher
import guru.screentime.usages.upload.UsageUploader
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Uploads the usage stats on each signal, once the device is registered and usage access is
 * granted; otherwise the signal is dropped.
 */
class UsageUploadDispatcherWrapper(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val auth: AuthRepo,
    private val permissions: PermissionsRepo,
    private val uploader: UsageUploader,
    private val logger: Logger
) : UsageUploadDispatcher {
    override fun signal(reason: String) {
        // If either check fails, the request is dropped: nothing is queued or retried, and only a
        // later signal can start an upload.
        if (!auth.authenticated() || !permissions.checkDataUsageEnabled()) {
            logger.v(TAG, "$reason: not uploading (registered ${auth.authenticated()})")
            return
        }
        // The subscription is not kept, so two quick signals start two uploads. A failure ends in
        // a warning log and is not rethrown.
        uploader.upload()
            .subscribeOn(Schedulers.io())
            .subscribe({ logger.v(TAG, "$reason: uploaded") }, { logger.w(TAG, "$reason: not uploaded", it) })
    }

    companion object {
        private const val TAG = "UsageUploadDispatcher"
    }
}
