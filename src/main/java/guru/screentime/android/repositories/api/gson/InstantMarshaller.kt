/*
 * Converts java.time.Instant to and from a JSON string in the ISO-8601 UTC form ending in Z, which
 * Instant.toString writes and Instant.parse reads. A malformed string becomes JsonParseException.
 * A non-primitive element or any other requested type fails with a different exception that is not
 * wrapped.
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
import java.time.Instant
import java.time.format.DateTimeParseException

class InstantMarshaller : JsonDeserializer<Instant>, JsonSerializer<Instant> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Instant {
        try {
            return when (typeOfT) {
                Instant::class.java -> Instant.parse(json.asJsonPrimitive.asString)
                else -> throw IllegalArgumentException("unknown type: $typeOfT")
            }
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e)
        }
    }

    override fun serialize(src: Instant, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.toString())
    }
}
