/*
 * Every Logger sink implements this one method, which PluginSet calls once per log call.
 */
package guru.screentime.android.logger

/**
 * A sink for Logger's calls; priority is an android.util.Log level.
 */
interface Plugin {
    fun log(priority: Int, tag: String, message: String, throwable: Throwable?)
}
