/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served here), with only
 * the members RemoteConfigRepo calls. No Remote Config project can be reached from here, so a fetch
 * brings no values and activating changes nothing: every key reads the in-app default that
 * setDefaultsAsync loaded from the app's XML resource (<defaultsMap> of <entry><key/><value/></entry>).
 */
package com.google.firebase.remoteconfig

import android.content.Context
import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val defaults = mutableMapOf<String, String>()

    /**
     * Defaults are parsed and stored before this returns, so getters see them at once and the task
     * is already complete; Firebase stores them in the background and completes the task later.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = context.resources.getXml(resourceId)
        val entries = mutableMapOf<String, String>()
        var key: String? = null
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            if (parser.eventType != XmlResourceParser.START_TAG) continue
            when (parser.name) {
                "key" -> key = parser.nextText().trim()
                "value" -> key?.let { entries[it] = parser.nextText() }
            }
        }
        parser.close()
        synchronized(defaults) {
            defaults.clear()
            defaults.putAll(entries)
        }
        return Tasks.forResult(null)
    }

    /** Nothing is published for this app, so the fetch succeeds with no values. */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.forResult(null)

    /** No fetched values to activate: answers false, as Firebase does when nothing changed. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = synchronized(defaults) { defaults[key] } ?: ""

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = synchronized(defaults) { defaults.toMap() }.mapValues { (_, value) -> FirebaseRemoteConfigValue { value } }

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
    }
}
