/*
 * Picks the string resource id for an onboarding settings hint from the device vendor checks in
 * Env. When no vendor check matches, it falls back to a generic description.
 */
package guru.screentime.android.ui.onboarding.misc

import guru.screentime.android.R
import guru.screentime.android.platform.Env

object EnvStringProvider {

    fun accessibilityHint(): Int {
        // Checks run in order, so a device matching several Env checks gets the first match:
        // Samsung before MIUI, then Huawei.
        return if (Env.samsung()) R.string.settings_accessibility_overlay_description_samsung
        else if (Env.miui()) R.string.settings_accessibility_overlay_description_miui
        else if (Env.huawei()) R.string.settings_accessibility_overlay_description_huawei
        else R.string.settings_accessibility_overlay_description
    }

    fun autorunHint(): Int {
        // Samsung has no autorun variant here and gets the generic description.
        return if (Env.miui()) R.string.settings_autorun_overlay_description_miui
        else if (Env.huawei()) R.string.settings_autorun_overlay_description_huawei_v2
        else R.string.settings_autorun_overlay_description
    }

    fun dataUsageHint(): Int {
        return if (Env.samsung()) {
            R.string.settings_usage_data_overlay_description_samsung
        } else if (Env.huawei()) {
            R.string.settings_usage_data_overlay_description_huawei
        } else R.string.settings_usage_data_overlay_description
    }

}
