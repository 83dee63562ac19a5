/*
 * Sends log calls at five priority levels to one shared PluginSet, passing a null throwable for
 * verbose, debug and info. prepareLogFilesForUploading finds the first installed FilePlugin, takes
 * its log paths and then resets it. It returns null when no FilePlugin is installed.
 */
package guru.screentime.android.logger

import android.util.Log

object Logger {
    private val plugins = PluginSet()

    fun install(p: Plugin) = plugins.install(p)

    /**
     * Takes only the first FilePlugin in installation order, so any later FilePlugin is neither
     * read nor reset.
     */
    fun prepareLogFilesForUploading(): List<String>? =
        plugins.plugins.firstOrNull {
            it is FilePlugin
        }?.let { p ->
            val paths = (p as FilePlugin).logsPaths
            // logsPaths is read before reset is called, so the caller gets the paths the plugin
            // held before the reset.
            p.reset()
            paths
        }

    fun v(tag: String, message: String) = plugins.log(Log.VERBOSE, tag, message, null)

    fun d(tag: String, message: String) = plugins.log(Log.DEBUG, tag, message, null)

    fun i(tag: String, message: String) = plugins.log(Log.INFO, tag, message, null)

    fun w(tag: String, message: String, throwable: Throwable) = plugins.log(Log.WARN, tag, message, throwable)

    fun e(tag: String, message: String, throwable: Throwable) = plugins.log(Log.ERROR, tag, message, throwable)
}
