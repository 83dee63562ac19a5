/*
 * Identifies the device's vendor skin and gathers platform details for diagnostics. vendor() first
 * checks the MIUI system properties, then compares Build.MANUFACTURER case-insensitively against
 * fixed names, and falls back to STOCK. The MIUI, One UI and EMUI readers reach
 * android.os.SystemProperties by reflection, and One UI also reads a Build.VERSION field that way.
 * Each reader returns null when a reflective step throws one of the caught exceptions. map()
 * combines locale, device, app and OS details with whichever vendor versions could be read, and
 * dump() logs that map; only the MIUI result is cached.
 */
package guru.screentime.android.platform

import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.GsonBuilder
import guru.screentime.android.logger.Logger
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object Env {
    const val TAG = "Environment"

    /**
     * Order matters only for MIUI, which is decided by system properties: a device with MIUI
     * properties counts as MIUI whatever its manufacturer. The manufacturer checks are exact
     * matches, so at most one of them can succeed.
     */
    fun vendor(): Vendor {
        return when {
            miui() -> Vendor.MIUI
            samsung() -> Vendor.SAMSUNG
            huawei() -> Vendor.HUAWEI
            motorola() -> Vendor.MOTOROLA
            nokia() -> Vendor.NOKIA
            realme() -> Vendor.REALME
            oppo() -> Vendor.OPPO
            vivo() -> Vendor.VIVO
            zte() -> Vendor.ZTE
            else -> Vendor.STOCK
        }
    }

    /**
     * True only when both the version code and the version name are non-empty; a failed read gives
     * null and so false.
     */
    fun miui(): Boolean = readMIUIVersion()?.run {
        first.isNotEmpty() && second.isNotEmpty()
    } ?: false

    fun samsung(): Boolean = Build.MANUFACTURER.equals("samsung", ignoreCase = true)
    fun huawei(): Boolean = Build.MANUFACTURER.equals("huawei", ignoreCase = true)
    fun motorola(): Boolean = Build.MANUFACTURER.equals("motorola", ignoreCase = true)
    fun nokia(): Boolean = Build.MANUFACTURER.equals("nokia", ignoreCase = true)
    fun realme(): Boolean = Build.MANUFACTURER.equals("realme", ignoreCase = true)
    fun oppo(): Boolean = Build.MANUFACTURER.equals("oppo", ignoreCase = true)
    fun vivo(): Boolean = Build.MANUFACTURER.equals("vivo", ignoreCase = true)
    fun zte(): Boolean = Build.MANUFACTURER.equals("zte", ignoreCase = true)

    /**
     * Reads only on devices that declare one of the two Samsung feature flags; otherwise it
     * returns null. The first value comes from SEM_PLATFORM_INT minus 90000: for example 100500
     * gives 10500, which splits into 10500 / 10000 = 1 and 10500 % 10000 / 100 = 5, so "1.5". A
     * negative difference yields "1.0". The second value is the Android release property.
     */
    fun readOneUIVersion(manager: PackageManager): Pair<String, String>? {
        if (manager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile") || manager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite")) {
            return try {
                val semPlatform = Build.VERSION::class.java.getDeclaredField("SEM_PLATFORM_INT").getInt(null)
                val samsungVersion = semPlatform - 90000

                val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                val release = systemPropertiesClass.getMethod("get", String::class.java)
                    .invoke(systemPropertiesClass, "ro.build.version.release") as String

                Pair(
                    if (samsungVersion < 0) "1.0" else "${samsungVersion / 10000}.${samsungVersion % 10000 / 100}",
                    release,
                )
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
                null
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                null
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
                null
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                null
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    /**
     * Returns the cached pair when there is one; otherwise it reads both properties through
     * SystemProperties.get by reflection. Only a successful read is stored, so after a caught
     * failure the next call tries again.
     */
    private fun readMIUIVersion(): Pair<String, String>? = miuiVersion ?: run {
        try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val get = systemPropertiesClass.getMethod("get", String::class.java)
            val code = get.invoke(systemPropertiesClass, "ro.miui.ui.version.code") as String
            val name = get.invoke(systemPropertiesClass, "ro.miui.ui.version.name") as String

            val version = Pair(code, name)
            miuiVersion = version
            version
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            null
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            null
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Filled by readMIUIVersion. It keeps the pair even when its strings are empty, so later
     * miui() calls return false without reading the properties again.
     */
    private var miuiVersion: Pair<String, String>? = null

    /**
     * Unlike the MIUI reader, this returns (release, EMUI code) in that order and caches nothing.
     */
    private fun readEMUIVersion(): Pair<String, String>? {
        return try {
            val versionName: String
            var versionCode: String
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val get = systemPropertiesClass
                .getMethod("get", String::class.java)

            versionCode = get.invoke(systemPropertiesClass, "ro.build.version.emui") as String
            versionName = get.invoke(systemPropertiesClass, "ro.build.version.release") as String
            // Keeps the text after the 10-character prefix, so "EmotionUI_10.1.0" becomes
            // "10.1.0"; any other value becomes empty.
            if (versionCode.startsWith("EmotionUI_")) {
                versionCode = versionCode.substring(10)
            } else {
                versionCode = ""
            }
            Pair(versionName, versionCode)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            null
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            null
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Serializes map(provider) with a new pretty-printing Gson on each call and logs it at info
     * level under TAG.
     */
    fun dump(provider: AppInfoProvider) {
        Logger.i(
            TAG,
            """
               .
               ${GsonBuilder().setPrettyPrinting().create().toJson(map(provider))}
               
            """.trimIndent(),
        )
    }

    /**
     * Top-level keys are language, device, app and os. The os map always carries the SDK level and
     * the release. It adds a miui, oneui or emui entry only when that vendor check passes and its
     * reader returns non-null.
     */
    fun map(provider: AppInfoProvider): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        val os = mutableMapOf<String, Any>(
            "versionCode" to Build.VERSION.SDK_INT,
            "versionName" to Build.VERSION.RELEASE,
        )

        map.putAll(
            mapOf(
                "language" to Locale.getDefault().language,
                "device" to mapOf(
                    "manufacturer" to Build.MANUFACTURER,
                    "brand" to Build.BRAND,
                    "device" to Build.DEVICE,
                    "model" to Build.MODEL,
                ),
                "app" to provider.map(),
            ),
        )

        if (miui()) {
            // miui() has just filled the cache, so this second read returns the stored pair
            // without touching the properties.
            readMIUIVersion()?.let {
                os.put(
                    "miui",
                    mapOf(
                        "versionCode" to it.first,
                        "versionName" to it.second,
                    ),
                )
            }
        }
        if (samsung()) {
            // The One UI pair is stored with the derived One UI number as versionName and the
            // Android release as versionCode.
            readOneUIVersion(provider.packageManager)?.let {
                os.put(
                    "oneui",
                    mapOf(
                        "versionName" to it.first,
                        "versionCode" to it.second,
                    ),
                )
            }
        }
        if (huawei()) {
            // The EMUI pair is (release, code), so versionName receives the release and
            // versionCode the stripped EMUI number.
            readEMUIVersion()?.let {
                os.put(
                    "emui",
                    mapOf(
                        "versionName" to it.first,
                        "versionCode" to it.second,
                    ),
                )
            }
        }
        map.put("os", os)
        return map
    }
}
