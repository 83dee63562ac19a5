package guru.screentime.android.repositories.api.gson

import com.google.gson.JsonParseException
import com.google.gson.i_2
import com.google.gson.j_2
import com.google.gson.k_2

import java.lang.reflect.Type
import java.time.LocalDate
import java.time.format.DateTimeParseException

/**
 * Handles reading only; this class does not serialize LocalDate.
 */
class LocalDateDeserializer : j_2<LocalDate> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: k_2, typeOfT: Type, context: i_2): LocalDate {
        try {
            return when (typeOfT) {
                // Expects ISO yyyy-MM-dd text with two-digit month and day.
                LocalDate::class.java -> LocalDate.parse(json.i().I())
                else -> throw IllegalArgumentException("unknown type: $typeOfT")
            }
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e)
        }
    }
}
