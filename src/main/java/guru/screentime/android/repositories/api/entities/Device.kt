/*
 * API device record with a display-name fallback and ordering by id.
 */
package guru.screentime.android.repositories.api.entities

import java.time.Instant
import com.google.gson.annotations.SerializedName

data class Device(
    val id: Long = 0,
    val createdAt: Instant, val updatedAt: Instant,
    val uuid: String,
    val name: String? = null,
    @SerializedName("onboardingStage")
    val stage: Stage? = null,
    val fullSetup: Boolean = false,
    val model: String? = null, val appVersion: String? = null, val timezone: String? = null,
    val fcmToken: String? = null
) : Comparable<Device> {
    /**
     * Uses name, else model, else uuid; an empty name with model "Pixel" gives "Pixel".
     */
    val publicName: String get() = if (!name.isNullOrEmpty()) name else if (!model.isNullOrEmpty()) model else uuid

    /**
     * Ordering compares only id and ignores every other field.
     */
    override fun compareTo(other: Device) = this.id.compareTo(other.id)
}
