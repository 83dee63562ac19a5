/*
 * Turns the usage sum for a time range into an addiction index from 1 to 10, with matching string
 * and drawable resources. observe builds a bounded key from the device uuid and the range offsets,
 * subscribes to the usage-sum repo and maps each emitted sum through calc.
 */
package guru.screentime.android.repositories.store

import guru.screentime.android.R
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.repositories.api.entities.UsagesSum
import guru.screentime.usages.data.TimeRange

import io.reactivex.rxjava3.core.Observable

import toothpick.InjectConstructor
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

@InjectConstructor
class AddictionIndexRepo
constructor() {

    private val usagesSumRepo: UsagesSumRepo by inject()
    private val uuidRepo: UuidRepo by inject()

    data class Value(val index: Int, val name: Int, val image: Int)

    init {
        // Fills the delegated usagesSumRepo and uuidRepo from the root scope, so they can't be
        // read before this runs.
        KTP.openRootScope().inject(this)
    }

    // maps the average daily usage in minutes to an index from 1 to 10
    private fun calc(sum: UsagesSum): Value {
        // Average minutes per day, truncated: 150 minutes over 4 days gives 37.5, which becomes 37
        // and falls in index 3.
        val forDays = sum.total.toMinutes().toFloat().div(sum.daysAccounted).toInt()
        // A negative average matches no range and throws. A zero daysAccounted with a positive
        // total divides to infinity, which toInt clamps to Int.MAX_VALUE, giving index 10.
        return when (forDays) {
            in 0..18    -> Value(1, R.string.addictionIndex1, R.drawable.ic_index_1)
            in 19..35   -> Value(2, R.string.addictionIndex2, R.drawable.ic_index_2)
            in 36..59   -> Value(3, R.string.addictionIndex3, R.drawable.ic_index_3)
            in 60..89   -> Value(4, R.string.addictionIndex4, R.drawable.ic_index_4)
            in 90..119  -> Value(5, R.string.addictionIndex5, R.drawable.ic_index_5)
            in 120..149 -> Value(6, R.string.addictionIndex6, R.drawable.ic_index_6)
            in 150..179 -> Value(7, R.string.addictionIndex7, R.drawable.ic_index_7)
            in 180..209 -> Value(8, R.string.addictionIndex8, R.drawable.ic_index_8)
            in 210..239 -> Value(9, R.string.addictionIndex9, R.drawable.ic_index_9)
            in 240..Int.MAX_VALUE -> Value(10, R.string.addictionIndex10, R.drawable.ic_index_10)
            else -> throw IllegalArgumentException("invalid index")
        }
    }

    fun observe(range: TimeRange): Observable<Value> {
        val key = BoundedKey(Repos.USAGES_SUM, uuid = uuidRepo.uuid, start = range.fromAsOffset(), end = range.toAsOffset())
        return usagesSumRepo.observe(key.toKey())
                .map { calc(it) }
    }
}
