/*
 * Converts java.time.Duration to and from a JSON string in the ISO-8601 form that Duration.parse
 * reads and Duration.toString writes, such as "PT1H30M" for ninety minutes. A malformed string is
 * rethrown as JsonParseException, so Gson reports it as bad JSON.
 */
package guru.screentime.android.repositories.api.gson

import com.google.gson.JsonParseException
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.time.Duration
import java.time.format.DateTimeParseException

class DurationMarshaller : JsonDeserializer<Duration>, JsonSerializer<Duration> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Duration {
        try {
            return when (typeOfT) {
                // Any other requested type throws IllegalArgumentException, which the catch below
                // does not wrap.
                Duration::class.java -> Duration.parse(json.asJsonPrimitive.asString)
                else -> throw IllegalArgumentException("unknown type: $typeOfT")
            }
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e)
        }
    }

    override fun serialize(src: Duration, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.toString())
    }
}
