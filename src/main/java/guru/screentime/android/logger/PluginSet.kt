/*
 * Fans each log call out to every installed plugin in install order. install returns the set, so
 * installs can be chained.
 */
package guru.screentime.android.logger

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The plugins installed in Logger, in install order; every call goes to each of them.
 */
class PluginSet {
    /**
     * The copy-on-write list lets a plugin be installed while another thread is logging, because
     * each call walks a snapshot of the list.
     */
    val plugins: MutableList<Plugin> = CopyOnWriteArrayList()

    fun install(p: Plugin): PluginSet {
        plugins.add(p)
        return this
    }

    fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        plugins.forEach { it.log(priority, tag, message, throwable) }
    }
}
