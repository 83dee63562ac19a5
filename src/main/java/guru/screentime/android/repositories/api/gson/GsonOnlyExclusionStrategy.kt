package guru.screentime.android.repositories.api.gson

import com.google.gson.a_2
import com.google.gson.b_2

/**
 * Skips the fields marked by @ExcludeGsonSerialization.
 */
class GsonOnlyExclusionStrategy : a_2 {
    override fun shouldSkipField(fieldAttributes: b_2): Boolean {
        val getField = fieldAttributes.a(ExcludeGsonSerialization::class.java)
        return getField != null
    }

    /**
     * Never skips whole classes; exclusion works per field only.
     */
    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }

    /**
     * Holds no state, so one shared instance serves every use.
     */
    companion object {
        @JvmField
        val INSTANCE = GsonOnlyExclusionStrategy()
    }
}
