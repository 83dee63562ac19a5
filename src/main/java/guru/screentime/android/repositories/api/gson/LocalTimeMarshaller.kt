package guru.screentime.android.repositories.api.gson

import com.google.gson.JsonParseException
import com.google.gson.i_2
import com.google.gson.j_2
import com.google.gson.k_2
import com.google.gson.n_2
import com.google.gson.o_2
import com.google.gson.p_2

import java.lang.reflect.Type
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class LocalTimeMarshaller : j_2<LocalTime>, p_2<LocalTime> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: k_2, typeOfT: Type, context: i_2): LocalTime {
        try {
            return when (typeOfT) {
                // HH needs two digits, so "7:05" fails while "07:05" parses.
                LocalTime::class.java -> LocalTime.parse(json.i().I(), format)
                else -> throw IllegalArgumentException("unknown type: $typeOfT")
            }
        } catch (e: DateTimeParseException) {
            throw JsonParseException(e)
        }
    }

    override fun serialize(src: LocalTime, typeOfSrc: Type, context: o_2): k_2 {
        // Seconds and nanos are dropped: 07:05:30 is written as "07:05".
        return n_2(src.format(format))
    }

    companion object {
        /**
         * 24-hour clock with no seconds, shared by both directions so written values parse back.
         */
        private val format = DateTimeFormatter.ofPattern("HH:mm")
    }
}
