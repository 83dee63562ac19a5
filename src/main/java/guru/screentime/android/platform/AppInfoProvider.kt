/*
 * Gathers app and device facts for reporting. The constructor reads the package version, Paperwork
 * build values and the SIM's country code once. getDeviceParams turns them, plus the current
 * locale and installer, into a string map, while map() returns the build identifiers. The
 * companion helpers parse the SIM operator code and fall back to -1.
 */
package guru.screentime.android.platform

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import hu.supercluster.paperwork.Paperwork
import java.util.HashMap
import java.util.Locale

class AppInfoProvider(context: Context, val debug: Boolean) {
    private val versionCode: Int
    private val versionName: String
    val packageManager: PackageManager
    private val packageName: String
    private val gitInfo: String
    private val branch: String
    private val mcc: Int


    init {
        val pInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }

        // If the lookup above failed, pInfo is null and this !! throws, so construction never
        // finishes without version info.
        versionCode = pInfo!!.versionCode
        versionName = pInfo.versionName ?: ""
        packageManager = context.packageManager
        packageName = context.packageName
        val paperwork = Paperwork(context)
        gitInfo = paperwork.get("gitInfo")
        branch = paperwork.get("gitBranch")
        // Read once here, so a SIM change after construction is not reflected in getDeviceParams.
        mcc = getDeviceMCC(context)
    }

    fun getDeviceParams(): Map<String, String> {
        val locale = Locale.getDefault()
        // A new map per call; locale and installer are read fresh each time, unlike mcc and the
        // version.
        return HashMap<String, String>().apply {
            put("model", Build.MODEL)
            put("vendor", Build.MANUFACTURER)
            put("country", locale.country)
            put("language", locale.language)
            put("mcc", mcc.toString())
            put("app_version", versionCode.toString())
            // A null installer name is stored as an empty string.
            put("pi", packageManager.getInstallerPackageName(packageName) ?: "")
            put("debug", debug.toString())
        }
    }

    fun map(): Map<String, Any> {
        return mapOf(
            "packageName" to packageName,
            "versionCode" to versionCode,
            "versionName" to versionName,
            "gitInfo" to gitInfo,
            "gitBranch" to branch
        )
    }

    companion object {
        private const val UNKNOWN = -1

        // Returns Mobile Country Code (MCC) from SIM card if present and UNKNOWN (-1) otherwise
        fun getDeviceMCC(context: Context): Int {
            var mcc = UNKNOWN
            val mnc = getDeviceMNC(context)
            if (mnc != UNKNOWN) {
                try {
                    val mccMnc = mnc.toString()
                    // The first three digits of the operator code are the MCC: 310260 becomes
                    // "310260" and then 310.
                    mcc = mccMnc.substring(0, 3).toInt()
                } catch (e: StringIndexOutOfBoundsException) {
                    // String shorter than 3 characters
                }
            }
            return mcc
        }

        // Returns Mobile Network Code (MNC, a combination of MCC and MNC) from SIM card if present and UNKNOWN (-1) otherwise
        fun getDeviceMNC(context: Context): Int {
            var mnc = UNKNOWN
            try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // A blank or non-numeric operator string throws NumberFormatException, caught
                // below, leaving -1.
                mnc = tm.simOperator.toInt()
            } catch (e: Exception) {
                // No SIM card
            }
            return mnc
        }
    }
}
