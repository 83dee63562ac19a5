/*
 * Carries the three usage totals across a Parcel as three millisecond longs, in the order general,
 * category, app, which Creator reads back in the same order.
 */
package guru.screentime.android.mechanics.constraints

import android.os.Parcel
import android.os.Parcelable
import java.time.Duration

/**
 * Today's use counted toward the general, the category and the app limit.
 */
data class CategorizedUsages(
    val general: Duration,
    val category: Duration,
    val app: Duration
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Sub-millisecond parts are lost, so 1.5 ms comes back as 1 ms, and a Duration too large
        // for a long makes toMillis throw.
        writeLong(general.toMillis())
        writeLong(category.toMillis())
        writeLong(app.toMillis())
    }

    class Creator : Parcelable.Creator<CategorizedUsages> {
        override fun createFromParcel(parcel: Parcel) = CategorizedUsages(
            Duration.ofMillis(parcel.readLong()),
            Duration.ofMillis(parcel.readLong()),
            Duration.ofMillis(parcel.readLong())
        )

        override fun newArray(size: Int): Array<CategorizedUsages?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategorizedUsages> = Creator()
    }
}
