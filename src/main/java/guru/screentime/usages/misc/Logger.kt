/*
 * Defines verbose and warning logging calls; the shared DEFAULT instance passes each call
 * unchanged to Android's Log.
 */
package guru.screentime.usages.misc

import android.util.Log

interface Logger {

    companion object {
        val DEFAULT: Logger = DefaultLogger()
    }

    fun v(tag: String, message: String)
    fun w(tag: String, message: String, throwable: Throwable)
}

private class DefaultLogger : Logger {
    override fun v(tag: String, message: String) {
        Log.v(tag, message)
    }

    override fun w(tag: String, message: String, throwable: Throwable) {
        Log.w(tag, message, throwable)
    }
}
