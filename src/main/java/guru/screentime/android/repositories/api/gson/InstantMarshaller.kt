package guru.screentime.android.repositories.api.gson

import com.google.gson.JsonParseException
import com.google.gson.i_2
import com.google.gson.j_2
import com.google.gson.k_2
import com.google.gson.n_2
import com.google.gson.o_2
import com.google.gson.p_2

import java.lang.reflect.Type
import java.time.Instant
import java.time.format.DateTimeParseException

class InstantMarshaller : j_2<Instant>, p_2<Instant> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: k_2, typeOfT: Type, context: i_2): Instant {
        try {
            return when (typeOfT) {
                // Expects the ISO-8601 instant form that Instant.toString produces.
                Instant::class.java -> Instant.parse(json.i().I())
                else -> throw IllegalArgumentException("unknown type: $typeOfT")
            }
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e)
        }
    }

    override fun serialize(src: Instant, typeOfSrc: Type, context: o_2): k_2 {
        // Always written in UTC with a trailing Z, whatever the device zone.
        return n_2(src.toString())
    }
}
