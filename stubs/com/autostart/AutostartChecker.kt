/*
 * Stand-in for the vendor autostart checker the app calls (its library is not served by Maven
 * Central), written from AutostartHelper's calls: it knows the autostart settings screens of the
 * vendors the app guides through (Huawei, Xiaomi) by component name and opens the first one the
 * PackageManager resolves.
 */
package com.autostart

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

class AutostartChecker private constructor() {
    private class Screen(val brands: Set<String>, val packageName: String, val className: String)

    companion object {
        private val instance = AutostartChecker()

        private val screens = listOf(
            Screen(setOf("huawei", "honor"), "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            Screen(setOf("huawei", "honor"), "com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"),
            Screen(setOf("xiaomi", "redmi", "poco"), "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        )

        @JvmStatic
        fun getInstance() = instance
    }

    /** True when an autostart screen resolves; with [onlyIfSupported], only the device vendor's screens count. */
    fun isAutoStartPermissionAvailable(context: Context, onlyIfSupported: Boolean): Boolean =
        find(context, onlyIfSupported) != null

    /** Finds the first autostart screen that resolves and, with [open], starts it; false when there is none. */
    fun getAutoStartPermission(context: Context, open: Boolean): Boolean {
        val intent = find(context, false) ?: return false
        if (open) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    private fun find(context: Context, onlyIfSupported: Boolean): Intent? {
        val device = setOf(Build.MANUFACTURER.lowercase(), Build.BRAND.lowercase())
        return screens.asSequence()
            .filter { !onlyIfSupported || it.brands.any(device::contains) }
            .map { Intent().setComponent(ComponentName(it.packageName, it.className)) }
            .firstOrNull { context.packageManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty() }
    }
}
