/*
 * Stage values from INTRO to COMPLETE. Gson reads and writes each as the camelCase string in its
 * annotation, so renaming a constant leaves the wire format unchanged.
 */
package guru.screentime.android.repositories.api.entities

import com.google.gson.annotations.SerializedName

enum class Stage {
    @SerializedName("intro")
    INTRO,
    @SerializedName("webGuide")
    WEB_GUIDE,
    @SerializedName("terms")
    TERMS,
    @SerializedName("miuiAppPinning")
    MIUI_APP_PINNING,
    @SerializedName("autorun")
    AUTORUN,
    @SerializedName("usageData")
    USAGE_DATA,
    @SerializedName("accessibility")
    ACCESSIBILITY,
    @SerializedName("motivation")
    MOTIVATION,
    @SerializedName("overlay")
    OVERLAY,
    @SerializedName("battery")
    BATTERY,
    @SerializedName("complete")
    COMPLETE
}
