package guru.screentime.android.platform

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import guru.screentime.android.repositories.api.entities.UpdateDeviceRequestBody
import java.util.Locale
import java.util.TimeZone
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * DeviceInfo model
 * For 'updateDevice' request payload
 */
class ExtendedDeviceInfo(context: Context, appVersion: String) : UpdateDeviceRequestBody() {
    init {
        // prepare device display metrics
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Real metrics give the full physical display size, with no area subtracted for system
        // bars, so the diagonal reflects the whole panel.
        windowManager.defaultDisplay.getRealMetrics(metrics)

        // predefined
        this.language = Locale.getDefault().language
        this.vendor = Build.MANUFACTURER
        this.model = Build.MODEL
        this.osVersion = Build.VERSION.RELEASE
        this.displayDiagonal = findDisplayDiagonal(metrics)
        this.displayLogicPixels = findDisplayLogicPixels(metrics)
        this.appVersion = appVersion
        this.timezone = TimeZone.getDefault().id
        this.mcc = AppInfoProvider.getDeviceMCC(context)
        this.mnc = AppInfoProvider.getDeviceMNC(context)
    }

    // measure the inches between the lower left and upper right corners
    private fun findDisplayDiagonal(dm: DisplayMetrics): String {
        // Example: 1080 px at 400 xdpi is 2.7 in, and 2340 px at 400 ydpi is 5.85 in. sqrt(7.29 +
        // 34.22) is about 6.44, which is sent as "6.4". Locale.US keeps the decimal separator a
        // dot.
        val x = (dm.widthPixels / dm.xdpi).pow(2)
        val y: Float = (dm.heightPixels / dm.ydpi).pow(2)
        val screenInches = sqrt((x + y).toDouble())
        return String.format(Locale.US, "%.1f", screenInches)
    }

    // display size in dp as WIDTHxHEIGHT
    private fun findDisplayLogicPixels(dm: DisplayMetrics): String {
        // Pixels divided by density give dp, e.g. 1080 / 2.75 is about 392.7 before it passes
        // through roundToInt.
        return "${(dm.widthPixels / dm.density).roundToInt()}x${(dm.heightPixels / dm.density).roundToInt()}"
    }
}
