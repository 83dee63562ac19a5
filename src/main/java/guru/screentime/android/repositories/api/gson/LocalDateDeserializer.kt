/*
 * Reads java.time.LocalDate from an ISO-8601 date string through LocalDate.parse and turns parse
 * failures into JsonParseException. It only deserializes and provides no serializer.
 */
package guru.screentime.android.repositories.api.gson

import com.google.gson.JsonParseException
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.time.LocalDate
import java.time.format.DateTimeParseException

class LocalDateDeserializer : JsonDeserializer<LocalDate> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDate {
        try {
            return when (typeOfT) {
                LocalDate::class.java -> LocalDate.parse(json.asJsonPrimitive.asString)
                else -> throw IllegalArgumentException("unknown type: $typeOfT")
            }
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e)
        }
    }
}
