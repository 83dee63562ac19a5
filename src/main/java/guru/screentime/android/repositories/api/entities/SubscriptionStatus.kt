/*
 * Holds a subscription record read by Gson, with server state strings mapped to an enum. It
 * answers usage questions by combining the state with expiresAt measured against the current
 * clock. enabled() and disabled() are separate checks, not negations of each other.
 * overrideAsActive returns a modified copy.
 */
package guru.screentime.android.repositories.api.entities

import java.time.Instant
import java.time.Period

import com.google.gson.annotations.SerializedName

data class SubscriptionStatus(
    val id: Long = 0,
    val createdAt: Instant,
    val updatedAt: Instant,
    val expiresAt: Instant,
    val trialEndsAt: Instant?,
    @SerializedName("state")
    val stateInternal: State,
    val cancelReason: String?,
    val purchaseToken: String? = null,
    val externalId: String? = null,
    val localOverride: Boolean = false
) {
    /**
     * Gson picks each constant by the display string in its SerializedName, so the JSON value "In
     * grace period" becomes GRACE and "On hold" becomes HOLD.
     */
    enum class State {
        @SerializedName("Pending")
        PENDING,
        @SerializedName("Trial")
        TRIAL,
        @SerializedName("Active")
        ACTIVE,
        @SerializedName("Cancelled")
        CANCELLED,
        @SerializedName("In grace period")
        GRACE,
        @SerializedName("On hold")
        HOLD,
        @SerializedName("Paused")
        PAUSED,
        @SerializedName("Expired")
        EXPIRED
    }

    private val state: State get() = stateInternal

    fun canceled() = state == State.CANCELLED && expiresAt.isAfter(Instant.now())
    fun charged(): Boolean = state == State.ACTIVE || state == State.GRACE
    /**
     * TRIAL, ACTIVE and GRACE are never disabled here, and CANCELLED is disabled only once
     * expiresAt is before now.
     */
    fun disabled(): Boolean {
        if(state == State.EXPIRED) return true
        if(state == State.CANCELLED && expiresAt.isBefore(Instant.now())) return true
        if(state == State.HOLD) return true
        if(state == State.PAUSED) return true
        if(state == State.PENDING) return true

        return false
    }
    fun enabled(): Boolean {
        if(state == State.TRIAL) return true
        if(state == State.ACTIVE) return true
        // A cancelled subscription stays usable until it expires
        if(state == State.CANCELLED && expiresAt.isAfter(Instant.now())) return true
        // GRACE counts as usable here and is also treated as charged by charged().
        if(state == State.GRACE) return true

        return false
    }

    // Marks the subscription as locally forced to active for the given period
    fun overrideAsActive(forPeriod: Period): SubscriptionStatus {
        // Instant only accepts day-based amounts, so a Period of 7 days gives an expiry seven days
        // from now, while a Period with months or years throws.
        val expiration = Instant.now().plus(forPeriod)
        // The original is left unchanged, and localOverride marks the copy as forced here rather
        // than read from JSON.
        return this.copy(expiresAt = expiration, stateInternal = State.ACTIVE, localOverride = true)
    }
}
