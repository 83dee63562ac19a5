/*
 * Classifies accessibility events, given as AppOpenEventHolder values, by package name, class
 * name, event type, content change type and text. The lists are blacklisted settings screens, a
 * Huawei launcher panic case, whitelisted system, store and keyboard windows, and sensitive
 * settings screens. Each check is an independent predicate, so one event can match several of
 * them, for example a settings accessibility screen on a window state change. Launcher detection
 * queries the PackageManager and caches each answer per package in two sets for the life of the
 * instance. inBlackList and isHarmless also write log lines.
 */
package guru.screentime.android.mechanics.constraints

import android.content.Context
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Build
import android.view.accessibility.AccessibilityEvent

import guru.screentime.android.logger.Logger

import toothpick.InjectConstructor

@InjectConstructor
class AppLists(ctx: Context) {
    /**
     * Used to spot dialogs and screens whose appName or text mentions this app's package.
     */
    private val ownPackageName = ctx.packageName
    private val packageManager = ctx.packageManager
    /**
     * Matched only together with the SETTINGS package in isSensitiveSetting. The vendor-named
     * classes listed here count only when the event's package is com.android.settings.
     */
    private val sensitiveSettingsClasses = setOf(
        "com.android.settings.applications.InstalledAppDetailsTop",
        "com.vivo.settings.applications.InstalledAppDetailsTop",
        "com.android.settings.Settings\$AccessibilityInstalledServiceActivity",
        "com.android.settings.Settings\$AccessibilitySettingsActivity",
        "com.android.settings.Settings\$UsageAccessSettingsActivity",
        "com.android.settings.Settings\$AppAndNotificationDashboardActivity",
        "com.android.settings.Settings\$ApplicationPermissionActivity",
        "com.android.settings.Settings\$DeviceAdminSettingsActivity",
        "com.android.settings.applications.specialaccess.deviceadmin.DeviceAdminAdd",
        "com.android.settings.Settings\$ManageApplicationsActivity",
        "com.android.settings.Settings\$SecurityDashboardActivity",
        "com.android.settings.Settings\$ShortcutsAccessibilityActivity",
        "com.android.settings.Settings\$VivoSecurityDashboardActivity",
        "com.android.settings.accessibility.MiuiAccessibilitySettingsActivity"
    )
    /**
     * Classes exempt from inBlackList. SubSettings is listed here and is also checked in
     * isSensitiveSetting. As a result it is never blacklisted, but it is sensitive when its
     * appName mentions this app.
     */
    private val harmlessClasses = setOf(
        "com.android.settings.Settings\$WifiSettingsActivity",
        "com.android.settings.Settings\$WifiSettings2Activity",
        "com.android.settings.Settings\$WifiP2pSettingsActivity",
        "com.android.settings.Settings\$WifiPlusSettingsActivity",
        "com.android.settings.deviceinfo.DeviceNameSettings",
        "com.android.settings.Settings\$AdvancedWifiSettingsActivity",
        "com.android.settings.wifi.WifiHelpActivity",
        "com.android.settings.Settings\$BluetoothSettingsActivity",
        "com.android.settings.Settings\$ConnectedDeviceDashboardActivity",
        "com.android.settings.FaqHelpActivity",
        "com.android.settings.connecteddevice.usb.UsbModeChooserActivity",
        "com.android.settings.SubSettings",
        "android.widget.FrameLayout",
    )

    private fun isHarmless(holder: AppOpenEventHolder): Boolean {
        val packageName = holder.packageName
        val className = holder.className

        // Both parts are required. A FrameLayout event from any package other than SETTINGS is not
        // harmless here.
        val res = packageName == SETTINGS && harmlessClasses.contains(className)

        if (res) {
            Logger.i("TrackingService", "harmless for event $holder")
        }

        return res
    }

    /**
     * Whitelist and sensitive checks use this with opposite signs for com.miui.securitycenter. Its
     * settings-like classes go to isSensitiveSetting, and all its other classes go to the
     * whitelist.
     */
    private fun miuiSecurityCenterSettings(className: String) =
        className.startsWith("com.miui.permcenter.")
                || className.startsWith("com.miui.appmanager.")
                || className == "com.miui.securityscan.ui.settings.SettingsActivity"

    /**
     * Blocks every SETTINGS screen on window state changes, except harmless classes and the system alert
     * dialog. Because && short-circuits, isHarmless (and its log line) runs only after the type
     * and package checks pass.
     */
    fun inBlackList(holder: AppOpenEventHolder): Boolean {
        val packageName = holder.packageName
        val className = holder.className

        // Example: a window state change in SETTINGS with class WifiSettingsActivity is harmless,
        // so the result is false. The same event with a class not in harmlessClasses and not
        // miui.app.AlertDialog gives true. Any other event type gives false at once.
        val res = holder.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && packageName == SETTINGS
                && !isHarmless(holder)
                && className != "miui.app.AlertDialog" // MIUI system dialog
        if (res) {
            Logger.v("TrackingService", "$packageName: blacklisted")
        }

        return res
    }

    /**
     * Huawei launcher alert dialog that mentions this app
     */
    fun inPanicList(holder: AppOpenEventHolder) =
        "com.huawei.android.launcher".contentEquals(holder.packageName)
                && "android.app.AlertDialog".contentEquals(holder.className)
                && holder.appName.contains(ownPackageName)

    /**
     * && binds tighter than ||, so each line is an independent alternative. The SDK 28 guard
     * covers only the two launcher lines, and those also require a pane-disappeared content change.
     */
    fun inWhitelist(holder: AppOpenEventHolder): Boolean {
        // Matching uses exact package and class names, with three exceptions: the SDK guard, the
        // store content-change clause and the MIUI prefix test. For example, an event from
        // com.android.chrome with class android.app.Activity returns false.
        val packageName = holder.packageName
        val className = holder.className

        // The store package is also allowed on any window content change, not only on the three
        // listed billing and review screens.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && packageName == "com.android.launcher3" && holder.contentChangeType == AccessibilityEvent.CONTENT_CHANGE_TYPE_PANE_DISAPPEARED
                // android 9+
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && packageName == "com.sec.android.app.launcher" && holder.contentChangeType == AccessibilityEvent.CONTENT_CHANGE_TYPE_PANE_DISAPPEARED // OneUI launcher
                // pay and review
                || packageName == "com.android.vending" && ("com.google.android.finsky.billing.acquire.BottomSheetUiBuilderHostActivity".contentEquals(
            className
        ) || "com.google.android.finsky.billing.acquire.SheetUiBuilderHostActivity".contentEquals(
            className
        ) || "com.google.android.finsky.inappreviewdialog.InAppReviewActivity".contentEquals(
            className
        ))
                || packageName == "com.android.vending" && holder.eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                // noisy
                || packageName == "com.android.systemui"
                // keyboard switch
                || className == "android.inputmethodservice.SoftInputWindow"
                || packageName == "com.google.android.googlequicksearchbox" && className == "com.google.android.apps.gsa.staticplugins.opa.OpaActivity"
                // MIUI security center, except its settings screens
                || packageName == "com.miui.securitycenter" && !miuiSecurityCenterSettings(className)
                || packageName == "com.mi.android.globalminusscreen"
                // other Samsung services
                || packageName == "com.samsung.android.game.gametools"
                || packageName == "com.samsung.android.app.cocktailbarservice"
                || packageName == "com.samsung.android.app.smartcapture"
                || packageName == "com.coloros.smartsidebar" && className == "android.widget.FrameLayout"
                || packageName == "com.huawei.hwid"
                // keyboards
                || packageName == "com.android.inputmethod.latin" && className == "android.view.View"
                || packageName == "com.google.android.inputmethod.latin"
                // SwiftKey
                || packageName == "com.touchtype.swiftkey" && className == "android.widget.FrameLayout"
                // Samsung keyboard
                || packageName == "com.sec.android.inputmethod" && className == "android.widget.FrameLayout"
                || packageName == "com.fontskeyboard.fonts" && className == "android.widget.FrameLayout"
                || packageName == "ru.yandex.androidkeyboard" && className == "android.widget.FrameLayout"
                || packageName == "com.keyboard.cb.oem" && className == "android.widget.FrameLayout"
                || packageName == "com.flashkeyboard.leds" && className == "android.view.View"
    }

    /**
     * Memoize isLauncher per package name. This class never removes entries, so a package keeps
     * its first answer even if the set of home apps later changes.
     */
    private val hasLauncherIntent = HashSet<String>()
    private val lacksLauncherIntent = HashSet<String>()

    /**
     * Returns from the caches when possible. Only a package seen for the first time triggers a
     * PackageManager query.
     */
    fun isLauncher(packageName: String): Boolean {
        if (hasLauncherIntent.contains(packageName)) return true
        if (lacksLauncherIntent.contains(packageName)) return false

        // An ACTION_MAIN intent with CATEGORY_HOME matches home-screen activities. MATCH_ALL asks
        // the package manager not to filter the results.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val list =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        for (res in list) {
            // Entries without activityInfo are skipped rather than failing the scan.
            res.activityInfo?.let {
                if (packageName == it.packageName) {
                    hasLauncherIntent.add(packageName)
                    return true
                }
            }
        }

        // Reached only after no home activity belongs to the package, so the negative answer is
        // cached as well.
        lacksLauncherIntent.add(packageName)
        return false
    }

    /**
     * The SubSettings clause needs appName to contain this app's package, while the permission
     * controller clause checks text instead. The iqoo clause uses startsWith, so any class name
     * beginning with android.app.AlertDialog matches. Example: SETTINGS with SubSettings and an
     * appName without the package returns false, because SubSettings is not in
     * sensitiveSettingsClasses.
     */
    fun isSensitiveSetting(holder: AppOpenEventHolder): Boolean {
        val packageName = holder.packageName
        val className = holder.className

        return packageName == SETTINGS && className == "com.android.settings.SubSettings" && holder.appName.contains(
            ownPackageName
        )
                || packageName == SETTINGS && sensitiveSettingsClasses.contains(className)
                || packageName == "com.huawei.systemmanager" && className == "com.huawei.securitycenter.applock.password.AuthEnterAppLockActivity"
                || packageName == "com.huawei.systemmanager" && className == "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
                || packageName == "com.huawei.parentcontrol" && className == "com.huawei.parentcontrol.ui.activity.HomeActivity"
                // Samsung accessibility
                || packageName == "com.samsung.accessibility" && className == "com.samsung.accessibility.core.winset.activity.SubSettings"
                || packageName == "com.samsung.accessibility" && className == "com.samsung.accessibility.homepage.AccessibilityHomepageActivity"
                || packageName == "com.samsung.accessibility" && className == "com.samsung.accessibility.Activities\$AccessibilitySettings"
                || packageName == "com.miui.securitycenter" && miuiSecurityCenterSettings(className)
                || packageName == "com.miui.cleanmaster" && className == "com.miui.optimizecenter.deepclean.installedapp.InstalledAppsActivity"
                || packageName == "com.miui.powerkeeper" && className == "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity"
                || packageName == "com.miui.securitycore" && className == "com.miui.securityspace.ui.activity.PrivateSpaceMainActivity"
                || packageName == "com.google.android.permissioncontroller" && className == "android.app.AlertDialog" && holder.text.contains(
            ownPackageName
        )
                || packageName == "com.iqoo.powersaving" && className.startsWith("android.app.AlertDialog")
    }

    /**
     * Window state changes always allow cancellation; otherwise the package must be a launcher. This may
     * trigger a package-manager query on a cache miss.
     */
    fun isWatcherCancellationAllowed(holder: AppOpenEventHolder) =
        holder.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                || isLauncher(holder.packageName)

    companion object {
        // The system settings package shared by the blacklist, harmless and sensitive checks.
        const val SETTINGS = "com.android.settings"
    }
}
