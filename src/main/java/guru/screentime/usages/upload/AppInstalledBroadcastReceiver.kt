/*
 * Uploads one package for each package-added broadcast, on the io scheduler, and logs the outcome.
 * register puts the receiver on the application context, so it is not tied to the lifetime of the
 * caller's context.
 */
package guru.screentime.usages.upload

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import guru.screentime.usages.misc.Logger
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Uploads each app as it is installed or updated (an update is announced as PACKAGE_ADDED too,
 * with EXTRA_REPLACING). Registered at run time: the system no longer delivers PACKAGE_ADDED to
 * receivers declared in the manifest.
 */
open class AppInstalledBroadcastReceiver(
    private val uploader: DeviceAppsUploader,
    private val logger: Logger
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The package name is the scheme-specific part of the intent's package: URI. An intent
        // without data is ignored.
        val packageName = intent.data?.schemeSpecificPart ?: return
        uploader.upload(packageName)
            .subscribeOn(Schedulers.io())
            .subscribe({ logger.v(TAG, "uploaded $packageName") }, { logger.w(TAG, "$packageName not uploaded", it) })
    }

    fun register(context: Context) {
        // PACKAGE_ADDED intents carry a package: URI, so the filter must declare that data scheme
        // or it will not match them.
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).also { it.addDataScheme("package") }
        context.applicationContext.registerReceiver(this, filter)
    }

    companion object {
        private const val TAG = "AppInstalledReceiver"
    }
}
