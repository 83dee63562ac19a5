/*
 * Defines the event record passed to OwnAnalytics. It also provides helpers that turn alternating
 * key-value strings into a map, and a map into a Bundle for Firebase and Facebook.
 */
package guru.screentime.android.analytics

import android.os.Bundle
import androidx.annotation.Keep
import guru.screentime.android.logger.Logger
import java.time.Instant
import java.util.UUID

@Keep
data class Event(
    val name: String,
    val params: Map<String, String>?,
) {
    /**
     * These are declared in the body, so each instance gets a fresh id and timestamp, and neither
     * is part of the data class equals, hashCode or copy.
     */
    val id = UUID.randomUUID().toString()
    val at = Instant.now()

    companion object {
        fun named(name: String): Event {
            return Event(name, null)
        }

        fun parametrized(name: String, vararg params: String): Event {
            return Event(name, splitParams(*params))
        }

        fun splitParams(vararg params: String): Map<String, String> {
            try {
                return buildMap {
                    // With an odd count, the last key's value is read past the end; this is caught
                    // and all pairs are dropped. A repeated key keeps its last value.
                    for (i in 0 until params.size step 2) {
                        put(params[i], params[i + 1])
                    }
                }
            } catch (e: Exception) {
                Logger.w("Analytics", "buildMap error", e)
                return emptyMap()
            }
        }
    }
}

fun Map<String, String>?.toBundle(): Bundle? {
    if (this.isNullOrEmpty()) return null
    val bundle = Bundle()
    this.forEach {
        bundle.putString(it.key, it.value)
    }
    return bundle
}
