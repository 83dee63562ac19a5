/*
 * Covers the logger's plugins. A PluginSet passes every call to each installed plugin in install
 * order. The logcat plugin drops calls below its priority. The file plugin hands its file over for
 * upload and then writes to a new one.
 */
package guru.screentime.android.logger

import android.util.Log
import guru.screentime.android.AppTest
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LoggerTest : AppTest() {
    @Test
    fun pluginSetSendsEveryCallToEachPlugin() {
        val seen = mutableListOf<String>()
        // install returns the set, so calls chain, and plugins are called in the order they were
        // installed.
        val set = PluginSet()
            .install(object : Plugin {
                override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
                    seen.add("a$priority$message")
                }
            })
            .install(object : Plugin {
                override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
                    seen.add("b$priority$message")
                }
            })
        set.log(Log.INFO, "t", "m", null)
        // Log.INFO is 4, hence "a4m" and "b4m".
        assertEquals(listOf("a4m", "b4m"), seen)
    }

    @Test
    fun logcatPluginDropsCallsBelowItsPriority() {
        ShadowLog.clear()
        // With the threshold at INFO, DEBUG (3) is dropped and WARN (5) passes.
        val plugin = LogcatPlugin(false, Log.INFO)
        plugin.log(Log.DEBUG, "tag", "hidden", null)
        plugin.log(Log.WARN, "tag", "shown", RuntimeException("x"))
        val logs = ShadowLog.getLogsForTag("tag")
        assertEquals(1, logs.size)
        // startsWith leaves room for text the plugin adds after the message.
        assertTrue(logs[0].msg.startsWith("shown"))
    }

    @Test
    fun logFilesAreHandedOverAndANewFileStarts() {
        // A fresh temp directory, so files from earlier runs are never counted.
        val dir = Files.createTempDirectory("logs").toFile()
        val plugin = FilePlugin(dir)
        // Installed in the global Logger, which the calls below go through.
        Logger.install(plugin)
        Logger.i("tag", "first")
        // One path, the file holding "first", which is now handed over.
        val paths = Logger.prepareLogFilesForUploading()!!
        assertEquals(1, paths.size)
        assertTrue(File(paths[0]).readText().contains("tag: first"))
        Thread.sleep(2)
        Logger.i("tag", "second")
        // Two paths: the handed-over file and the new file that "second" was written to.
        assertEquals(2, plugin.logsPaths.size)
    }
}
