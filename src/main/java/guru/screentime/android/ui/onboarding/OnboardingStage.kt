/*
 * Defines the onboarding flow as ordered constants. Most permission steps come as a pair: a screen
 * that asks for the permission and carries its own error text, then a PASSED screen that shares
 * its Stage. The enum order is the flow order, so moving a constant changes both the sequence of
 * screens and the meaning of stored ordinals.
 */
package guru.screentime.android.ui.onboarding

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import guru.screentime.android.R
import guru.screentime.android.repositories.api.entities.Stage
import guru.screentime.android.ui.onboarding.accessibility.AccessibilityOnboardingFragment
import guru.screentime.android.ui.onboarding.accessibility.AccessibilityOnboardingPassedFragment
import guru.screentime.android.ui.onboarding.autorun.AutorunOnboardingFragment
import guru.screentime.android.ui.onboarding.autorun.AutorunOnboardingPassedFragment
import guru.screentime.android.ui.onboarding.battery.BatteryOnboardingFragment
import guru.screentime.android.ui.onboarding.battery.BatteryOnboardingPassedFragment
import guru.screentime.android.ui.onboarding.complete.FlowCompletedFragment
import guru.screentime.android.ui.onboarding.intro.IntroFragment
import guru.screentime.android.ui.onboarding.miui.MiuiAppPinningOnboardingFragment
import guru.screentime.android.ui.onboarding.motivation.MotivationFragment
import guru.screentime.android.ui.onboarding.overlay.OverlayOnboardingPassedFragment
import guru.screentime.android.ui.onboarding.overlay.OverlayV2OnboardingFragment
import guru.screentime.android.ui.onboarding.usagedata.UsageDataOnboardingFragment
import guru.screentime.android.ui.onboarding.usagedata.UsageDataOnboardingPassedFragment
import guru.screentime.android.ui.onboarding.webguide.WebGuideFragment

import kotlin.reflect.KClass

/**
 * One onboarding screen: its fragment, the stage reported to the backend and the text shown when
 * the user comes back from its settings without the permission.
 * Ordinals are persisted (OnboardingPreferences) and passed stages sit in a TreeSet, so the
 * constants keep the flow's order and new ones go at the end.
 */
enum class OnboardingStage(
    val clazz: KClass<out Fragment>,
    val dto: Stage,
    @StringRes val errorTextId: Int = R.string.error
) {
    /**
     * Ordinal 0, the lowest, so this stage sorts first among passed stages.
     */
    INTRO(IntroFragment::class, Stage.INTRO),
    WEB_GUIDE(WebGuideFragment::class, Stage.WEB_GUIDE),
    /**
     * Permission steps name their own error text; steps without one fall back to R.string.error.
     */
    USAGE_DATA(UsageDataOnboardingFragment::class, Stage.USAGE_DATA, R.string.settings_usage_data_error),
    /**
     * A PASSED screen reports the same Stage as the step before it, so the backend sees one stage
     * across both screens.
     */
    USAGE_DATA_PASSED(UsageDataOnboardingPassedFragment::class, Stage.USAGE_DATA),
    /**
     * Sits between the usage-data pair and the accessibility pair, with the default error text.
     */
    MOTIVATION(MotivationFragment::class, Stage.MOTIVATION),
    ACCESSIBILITY(AccessibilityOnboardingFragment::class, Stage.ACCESSIBILITY, R.string.settings_accessibility_error),
    ACCESSIBILITY_PASSED(AccessibilityOnboardingPassedFragment::class, Stage.ACCESSIBILITY),
    OVERLAY_FOR_GUARD(OverlayV2OnboardingFragment::class, Stage.OVERLAY, R.string.settings_overlay_error),
    OVERLAY_FOR_GUARD_PASSED(OverlayOnboardingPassedFragment::class, Stage.OVERLAY),
    BATTERY(BatteryOnboardingFragment::class, Stage.BATTERY, R.string.settings_battery_error),
    BATTERY_PASSED(BatteryOnboardingPassedFragment::class, Stage.BATTERY),
    AUTORUN(AutorunOnboardingFragment::class, Stage.AUTORUN, R.string.settings_autorun_error),
    AUTORUN_PASSED(AutorunOnboardingPassedFragment::class, Stage.AUTORUN),
    /**
     * This step has no PASSED partner and uses the default error text.
     */
    MIUI_APP_PINNING(MiuiAppPinningOnboardingFragment::class, Stage.MIUI_APP_PINNING),
    COMPLETE(FlowCompletedFragment::class, Stage.COMPLETE),
}
