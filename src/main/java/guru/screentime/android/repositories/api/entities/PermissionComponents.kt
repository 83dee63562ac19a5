/*
 * Sealed hierarchy for permission state sent to the API. Gson writes each flag under the
 * capitalized key in its annotation.
 */
package guru.screentime.android.repositories.api.entities

import com.google.gson.annotations.SerializedName

sealed class PermissionComponents {

    sealed class PermissionStatus : PermissionComponents() {

        /**
         * Built with no arguments, it reports every permission granted and energy saving off,
         * since only energySave defaults to false.
         */
        data class PermissionStatusMain(

            @SerializedName("DataUsage")
            val dataUsage: Boolean = true,

            @SerializedName("UserTrackingService")
            val trackingService: Boolean = true,

            @SerializedName("OverlaySetting")
            val overlay: Boolean = true,

            @SerializedName("Battery")
            val batteryWhiteListed: Boolean = true,

            @SerializedName("EnergySave")
            val energySave: Boolean = false,

            @SerializedName("DeviceAdmin")
            val deviceAdmin: Boolean = true
        ) : PermissionStatus()

    }
}
