package guru.screentime.android.repositories.api.gson

import com.google.gson.JsonParseException
import com.google.gson.i_2
import com.google.gson.j_2
import com.google.gson.k_2
import com.google.gson.n_2
import com.google.gson.o_2
import com.google.gson.p_2

import java.lang.reflect.Type
import java.time.Duration
import java.time.format.DateTimeParseException

class DurationMarshaller : j_2<Duration>, p_2<Duration> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: k_2, typeOfT: Type, context: i_2): Duration {
        try {
            return when (typeOfT) {
                // Expects ISO-8601 text such as "PT1H30M" for 90 minutes.
                Duration::class.java -> Duration.parse(json.i().I())
                else -> throw IllegalArgumentException("unknown type: $typeOfT")
            }
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e)
        }
    }

    override fun serialize(src: Duration, typeOfSrc: Type, context: o_2): k_2 {
        // toString writes the same ISO-8601 form, so values round-trip.
        return n_2(src.toString())
    }
}
