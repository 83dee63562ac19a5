/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served here),
 * with only the members CrashlyticsPlugin calls. It keeps the user id, keys, breadcrumbs and
 * recorded non-fatals in memory instead of sending them to the crash-reporting service.
 */
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    var userId: String? = null
        private set
    val customKeys = mutableMapOf<String, String>()
    val logs = mutableListOf<String>()
    val recorded = mutableListOf<Throwable>()

    fun setUserId(id: String) {
        userId = id
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    @Synchronized
    fun log(message: String) {
        logs.add(message)
    }

    @Synchronized
    fun recordException(throwable: Throwable) {
        recorded.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        /**
         * Firebase's getInstance throws while no default FirebaseApp is initialized; this one
         * always returns the instance.
         */
        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
