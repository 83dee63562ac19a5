/*
 * Carries the three limits across a Parcel. writeToParcel emits them in the order general,
 * category, app, each as a millisecond long followed by a 0/1 int, and Creator reads them back in
 * that same order, so both sides must change together.
 */
package guru.screentime.android.mechanics.constraints

import android.os.Parcel
import android.os.Parcelable
import java.time.Duration

/**
 * Today's general, category and app limits, each as its length and whether it is enabled.
 */
data class CategorizedLimits(
    val general: Pair<Duration, Boolean>,
    val category: Pair<Duration, Boolean>,
    val app: Pair<Duration, Boolean>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        listOf(general, category, app).forEach {
            // toMillis drops anything below a millisecond and throws ArithmeticException for a
            // Duration too large for a long.
            out.writeLong(it.first.toMillis())
            out.writeInt(if (it.second) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<CategorizedLimits> {
        /**
         * Any flag value other than 1 reads back as disabled.
         */
        private fun Parcel.readLimit() = Duration.ofMillis(readLong()) to (readInt() == 1)

        override fun createFromParcel(parcel: Parcel) =
            CategorizedLimits(parcel.readLimit(), parcel.readLimit(), parcel.readLimit())

        override fun newArray(size: Int): Array<CategorizedLimits?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategorizedLimits> = Creator()
    }
}
