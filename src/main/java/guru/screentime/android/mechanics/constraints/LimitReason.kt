/*
 * Describes why a package hit its usage limit (usages, limits and an optional cause), for passing
 * through a Parcel and for logging as a string map. A missing cause means no limit was reached.
 * Each instance gets a random uuid unless one is given, and parceling keeps it, which lets
 * GuardWatcher match a released overlay to the watch it started.
 */
package guru.screentime.android.mechanics.constraints

import android.os.Parcel
import android.os.Parcelable
import java.time.Duration
import java.util.UUID

data class LimitReason(
    val packageName: String,
    val category: String,
    val usages: CategorizedUsages,
    val limits: CategorizedLimits,
    val cause: Cause?,
    val uuid: String = UUID.randomUUID().toString()
) : Parcelable {
    val reached: Boolean
        get() = cause != null

    /**
     * Returns only the limit named by cause. It is null when there is no cause or when that
     * limit's enabled flag is false.
     */
    fun getLimit(): Duration? = when(cause) {
        // Each limit pairs a Duration with an enabled flag; for example cause APP with limits.app
        // of 30 minutes and false yields null.
        Cause.GENERAL -> if (limits.general.second) limits.general.first else null
        Cause.CATEGORY -> if (limits.category.second) limits.category.first else null
        Cause.APP -> if (limits.app.second) limits.app.first else null
        else -> null
    }

    fun describe() = buildMap<String, String> {
        put("uuid", uuid)
        put("reached", reached.toString())
        put("package", packageName)
        put("category", category)
        // A null cause becomes the text null, so this key is always present.
        put("cause", cause.toString())
        // The limit key appears only when getLimit returns a value, so a disabled or absent limit
        // leaves it out.
        getLimit()?.also {
            put("limit", it.toString())
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(packageName)
        writeString(category)
        usages.writeToParcel(this, flags)
        limits.writeToParcel(this, flags)
        // An int flag precedes the cause name; createFromParcel reads fields in this exact order,
        // so both must change together.
        if (cause == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(cause.name)
        }
        writeString(uuid)
    }

    class Creator : Parcelable.Creator<LimitReason> {
        override fun createFromParcel(parcel: Parcel): LimitReason {
            // uuid is read back rather than regenerated, so the parceled copy keeps the original
            // identity.
            return LimitReason(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    usages = CategorizedUsages.CREATOR.createFromParcel(parcel),
                    limits = CategorizedLimits.CREATOR.createFromParcel(parcel),
                    cause = if (parcel.readInt() == 0) null else Cause.valueOf(parcel.readString()!!),
                    uuid = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LimitReason?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when recreating the
         * object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LimitReason> = Creator()
    }


}
