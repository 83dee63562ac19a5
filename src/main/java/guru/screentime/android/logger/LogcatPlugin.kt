/*
 * A filtering Plugin for logcat. Both filters are checked on each call, and a call that passes
 * goes out at its own priority.
 */
package guru.screentime.android.logger

import android.util.Log
import guru.screentime.android.BuildConfig

/**
 * Writes to logcat the calls at minPriority or above; with debugOnly, only in debug builds.
 */
class LogcatPlugin(private val debugOnly: Boolean, private val minPriority: Int) : Plugin {
    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        if (priority < minPriority || (debugOnly && !BuildConfig.DEBUG)) {
            return
        }
        // A throwable's stack trace is appended after a newline, so it shows in the same logcat
        // entry as the message.
        Log.println(priority, tag, if (throwable == null) message else message + '\n' + Log.getStackTraceString(throwable))
    }
}
