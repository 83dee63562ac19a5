/*
 * Converts java.time.LocalTime to and from a JSON string using the pattern HH:mm, which is
 * two-digit 24-hour hours and minutes. Parsing needs exactly that shape, so "09:05" succeeds while
 * "9:05" fails, and such failures become JsonParseException.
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
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class LocalTimeMarshaller : JsonDeserializer<LocalTime>, JsonSerializer<LocalTime> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalTime {
        try {
            return when (typeOfT) {
                LocalTime::class.java -> LocalTime.parse(json.asJsonPrimitive.asString, format)
                else -> throw IllegalArgumentException("unknown type: $typeOfT")
            }
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e)
        }
    }

    override fun serialize(src: LocalTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // Seconds and nanoseconds are dropped, so 09:05:30 is written as "09:05" and reads back as
        // 09:05.
        return JsonPrimitive(src.format(format))
    }

    companion object {
        /**
         * One shared formatter is enough because DateTimeFormatter is immutable and thread-safe.
         */
        private val format = DateTimeFormatter.ofPattern("HH:mm")
    }
}
