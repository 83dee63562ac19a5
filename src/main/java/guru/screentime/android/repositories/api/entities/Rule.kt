/*
 * Rule kinds; Gson maps each constant to and from the lowercase string in its annotation.
 */
package guru.screentime.android.repositories.api.entities

import com.google.gson.annotations.SerializedName

enum class Rule {
    @SerializedName("deny")
    DENY,
    @SerializedName("allow")
    ALLOW,
    @SerializedName("limit")
    LIMIT,
    @SerializedName("none")
    NONE
}
