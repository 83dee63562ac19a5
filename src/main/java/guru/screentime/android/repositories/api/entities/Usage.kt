/*
 * Per-app usage entry that is parcelable for Android and read by Gson, where the JSON key policy
 * fills rule.
 */
package guru.screentime.android.repositories.api.entities

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.time.Duration

import kotlinx.parcelize.Parcelize

@Parcelize
data class Usage (
    val packageName: String,
    val appTitle: String,
    var duration: Duration = Duration.ZERO,
    @SerializedName("policy")
    var rule: Rule = Rule.NONE,
    var category: String? = null
) : Parcelable {

    // Usages are identified by their package name only
    override fun equals(other: Any?) = (other as? Usage)?.packageName == packageName
    /**
     * This matches equals, so hashed collections keep one entry per package even after duration or
     * rule change.
     */
    override fun hashCode() = packageName.hashCode()
}
