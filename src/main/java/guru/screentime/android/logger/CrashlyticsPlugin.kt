/*
 * A Plugin that feeds Firebase Crashlytics. The user id and keys are applied once, when it is
 * built, and each later call only adds log text or a report.
 */
package guru.screentime.android.logger

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sends the log to Crashlytics under the device uuid and the given keys: every call as a
 * breadcrumb, warnings and errors with a throwable as non-fatal reports.
 */
class CrashlyticsPlugin(uuid: String, customKeys: Map<String, String>) : Plugin {
    private val crashlytics = FirebaseCrashlytics.getInstance()

    init {
        crashlytics.setUserId(uuid)
        customKeys.forEach { (key, value) -> crashlytics.setCustomKey(key, value) }
    }

    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        crashlytics.log("$tag: $message")
        // Log.WARN is 5, so WARN, ERROR and ASSERT calls that carry a throwable are reported. An
        // INFO call with a throwable stays a breadcrumb only.
        if (priority >= Log.WARN && throwable != null) {
            crashlytics.recordException(throwable)
        }
    }
}
