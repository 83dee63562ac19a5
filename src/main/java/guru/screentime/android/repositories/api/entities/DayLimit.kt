/*
 * Parcelable per-day time limit; the shared unlimited value is disabled with zero duration.
 */
package guru.screentime.android.repositories.api.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.Duration

@Parcelize
data class DayLimit(val enabled: Boolean, val duration: Duration) : Parcelable {
    companion object {
        val unlimited = DayLimit(false, Duration.ZERO)
    }

    /**
     * Only an enabled limit of zero duration blocks, so unlimited returns false.
     */
    fun blocked(): Boolean = duration == Duration.ZERO && enabled
}
