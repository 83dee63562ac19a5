/*
 * Keeps one current log file in dir and appends formatted lines to it under the object's lock.
 * reset swaps in a fresh file name, and logsPaths lists every .log file in dir, the current one
 * included.
 */
package guru.screentime.android.logger

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends each call to a log file in dir; reset() starts a new file, so the paths read before it
 * hold finished logs that can be uploaded.
 */
class FilePlugin(private val dir: File) : Plugin {
    /**
     * This is only a name until the first append creates the file. Two files made in the same
     * millisecond share a name, and so are one file.
     */
    private var file = newFile()

    val logsPaths: List<String>
        get() = dir.listFiles { f -> f.name.endsWith(".log") }?.map { it.absolutePath }?.sorted() ?: emptyList()

    @Synchronized
    fun reset() {
        file = newFile()
    }

    @Synchronized
    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        file.appendText("$time $priority/$tag: $message${throwable?.let { "\n" + it.stackTraceToString() } ?: ""}\n")
    }

    private fun newFile(): File {
        dir.mkdirs()
        return File(dir, "${System.currentTimeMillis()}.log")
    }
}
