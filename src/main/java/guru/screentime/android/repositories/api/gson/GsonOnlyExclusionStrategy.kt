/*
 * Lets Gson drop every field that carries the ExcludeGsonSerialization annotation, while never
 * skipping a whole class; INSTANCE offers one shared instance.
 */
package guru.screentime.android.repositories.api.gson

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * Skips the fields marked by @ExcludeGsonSerialization.
 */
class GsonOnlyExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(fieldAttributes: FieldAttributes): Boolean {
        return fieldAttributes.getAnnotation(ExcludeGsonSerialization::class.java) != null
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }

    companion object {
        @JvmField
        val INSTANCE = GsonOnlyExclusionStrategy()
    }
}
