/*
 * Supplies a per-install random UUID that is generated once, saved to SharedPreferences and read
 * back on later runs.
 */
package guru.screentime.android.repositories

import android.content.SharedPreferences

import java.util.UUID

import toothpick.InjectConstructor

@InjectConstructor
class UuidRepo(
    prefs: SharedPreferences
) {
    companion object {
        const val UUID_PREFERENCE_KEY = "UUID"
    }

    /**
     * Computed on first access; apply writes the new value asynchronously, so later reads reuse
     * the stored value.
     */
    val uuid by lazy {
        prefs.getString(UUID_PREFERENCE_KEY, null)
            ?: UUID.randomUUID().toString().also { uuid ->
                prefs.edit().putString(UUID_PREFERENCE_KEY, uuid).apply()
            }
    }

    fun get() = uuid
}
