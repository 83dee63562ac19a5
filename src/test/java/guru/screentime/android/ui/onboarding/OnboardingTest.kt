/*
 * Drives the onboarding flow end to end: the launcher activity hands over to OnboardingActivity,
 * the tests tap through the stage fragments, grant permissions through Robolectric shadows, and
 * check both the screens and what reaches the backend. The start() helper must run first in every
 * test, because it sets the controller that the activity, flow() and screen() helpers read. The
 * current stage is always looked up as the fragment in the flow fragment's container. Most checks
 * poll with await, because stages, progress text and backend records change asynchronously. Taps
 * and lifecycle steps idle the main looper so that posted fragment transactions have run before
 * the next assertion.
 */
package guru.screentime.android.ui.onboarding

import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import guru.screentime.android.R
import guru.screentime.android.mechanics.constraints.A11yTrackingService
import guru.screentime.android.mechanics.constraints.Mode
import guru.screentime.android.mechanics.constraints.ModeRepo
import guru.screentime.android.platform.Env
import guru.screentime.android.repositories.BackendTest
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.ui.home.MainActivity
import guru.screentime.android.ui.onboarding.accessibility.AccessibilityOnboardingFragment
import guru.screentime.android.ui.onboarding.accessibility.AccessibilityOnboardingPassedFragment
import guru.screentime.android.ui.onboarding.autorun.AutorunOnboardingFragment
import guru.screentime.android.ui.onboarding.autorun.AutorunOnboardingPassedFragment
import guru.screentime.android.ui.onboarding.battery.BatteryOnboardingFragment
import guru.screentime.android.ui.onboarding.battery.BatteryOnboardingPassedFragment
import guru.screentime.android.ui.onboarding.complete.FlowCompletedFragment
import guru.screentime.android.ui.onboarding.hint.HintService
import guru.screentime.android.ui.onboarding.intro.IntroFragment
import guru.screentime.android.ui.onboarding.miui.MiuiAppPinningOnboardingFragment
import guru.screentime.android.ui.onboarding.misc.EnvStringProvider
import guru.screentime.android.ui.onboarding.motivation.MotivationFragment
import guru.screentime.android.ui.onboarding.overlay.OverlayOnboardingPassedFragment
import guru.screentime.android.ui.onboarding.overlay.OverlayV2OnboardingFragment
import guru.screentime.android.ui.onboarding.usagedata.UsageDataOnboardingFragment
import guru.screentime.android.ui.onboarding.usagedata.UsageDataOnboardingPassedFragment
import java.time.Duration
import kotlin.reflect.full.createInstance
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast

/**
 * The onboarding jobs, through OnboardingActivity as the launcher (MainActivity) hands over to it on
 * a fresh install, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by start(); any helper that reads activity before start() has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: ActivityController<OnboardingActivity>
    /**
     * A getter rather than a stored value, so it always returns the activity of the current
     * controller.
     */
    private val activity get() = controller.get()
    /**
     * Stays null unless connectAccessibility ran; reset() destroys it and the pinning stage reads
     * it.
     */
    private var a11y: ServiceController<A11yTrackingService>? = null

    /** A fresh install: no usage access, no overlay permission. */
    @Before
    fun freshInstall() {
        // Denies usage access by putting the app's own uid and package at MODE_DEFAULT;
        // grantUsageAccess moves the same op to MODE_ALLOWED.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_DEFAULT)
        ShadowSettings.setCanDrawOverlays(false)
    }

    @After
    fun reset() {
        // Only tests that connected the accessibility service have one to destroy.
        a11y?.destroy()
        // Cleared after every test so that properties overridden by one test leave no cached value
        // behind for the next.
        forgetMiui()
    }

    /** The launcher activity as Android starts it; it finishes in onCreate and hands over to onboarding. */
    private fun start(): OnboardingActivity {
        // The !! fails the test at once if the manifest declares no launcher activity for the
        // package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // On a fresh install MainActivity must finish already during create instead of showing
        // itself.
        assertTrue(Robolectric.buildActivity(MainActivity::class.java, launch).create().get().isFinishing)
        // nextStartedActivity pops the intent MainActivity started, which must name
        // OnboardingActivity.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        // setup() runs create, start, postCreate, resume and visible, so the flow fragment exists
        // when start() returns.
        controller = Robolectric.buildActivity(OnboardingActivity::class.java, next).setup()
        return activity
    }

    /**
     * single() fails the test if there are zero or several flow fragments.
     */
    private fun flow() = activity.supportFragmentManager.fragments.filterIsInstance<OnboardingFlowFragment>().single()
    /**
     * Null before the flow has added its first stage, which is why awaitScreen polls.
     */
    private fun screen(): Fragment? = flow().childFragmentManager.findFragmentById(R.id.onboardingFlowContainer)

    /**
     * Polls until the container holds a T, then casts; a stage that never appears fails inside
     * await.
     */
    private inline fun <reified T : Fragment> awaitScreen(): T {
        await { screen() is T }
        return screen() as T
    }

    private fun Fragment.view(id: Int) = requireView().findViewById<View>(id)
    private fun Fragment.text(id: Int) = (view(id) as TextView).text.toString()
    /**
     * Idling the main looper after the click lets the fragment transactions and handlers it posted
     * run before the caller asserts.
     */
    private fun Fragment.click(id: Int) {
        view(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Walks the tree depth-first, collecting only visible views, and a hidden group hides all its
     * children. For example, a visible group holding a GONE TextView and a visible TextView "x"
     * gives ["x"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Compares whole strings against the resource text, so a partial match does not count.
     */
    private fun shows(text: Int) = texts(activity.window.decorView).contains(app.getString(text))

    /**
     * The uuid is the key for every later backend lookup; waiting here makes sure the device
     * record exists before a test reads its fields.
     */
    private fun registered(): String {
        val uuid = get<UuidRepo>().get()
        await { backend.device(uuid) != null }
        return uuid
    }

    /** Past the intro without signing in: the next story, then its proceed button. */
    private fun passIntro() {
        val intro = awaitScreen<IntroFragment>()
        intro.click(R.id.skip)
        intro.click(R.id.button)
    }

    /** Proceed on a setting stage: the settings screen it opens. */
    private fun openSettings(stage: Fragment): Intent {
        // nextStartedActivityForResult pops the request, so each call returns the settings screen
        // started by this tap.
        stage.click(R.id.proceed)
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /** Back from the settings screen, as it finishes. */
    private fun comeBack(settings: Intent) {
        // Always RESULT_CANCELED. The stage decides by checking the permission again, as shown by
        // the error screen after a plain return and the passed screen after a grant.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
    }

    /** The app brings onboarding back by itself once the permission is granted. */
    private fun awaitReturn() = await { shadowOf(app).nextStartedActivity?.hasExtra("PERMISSION_CHECKED") == true }

    /** The user leaves for a screen the stage opened and comes back to onboarding. */
    private fun awayAndBack() {
        // The full pause, stop, restart and resume sequence reruns the activity's resume handling,
        // as a real return from another app does.
        controller.pause().stop().restart().resume()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Builds the expected progress text with the same formatter, so the assertions follow its
     * wording.
     */
    private fun progress(step: Int, total: Int) = RemainTime.format(app, step, total)
    /**
     * ?. keeps polling while the device record has no onboardingStage field yet.
     */
    private fun awaitReported(uuid: String, stage: String) = await { backend.device(uuid)["onboardingStage"]?.asString == stage }

    private fun grantUsageAccess() = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)

    private fun connectAccessibility() {
        // Robolectric's create does not call onServiceConnected, which the system calls when it
        // binds an accessibility service. The override in A11yTrackingService is therefore invoked
        // by reflection.
        a11y = Robolectric.buildService(A11yTrackingService::class.java).create().also {
            A11yTrackingService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(it.get())
        }
    }

    /**
     * With all three permissions held, the permission stages are skipped; the completion tests go
     * from the intro straight to FlowCompletedFragment.
     */
    private fun grantAll() {
        grantUsageAccess()
        connectAccessibility()
        ShadowSettings.setCanDrawOverlays(true)
    }

    /** Env keeps the MIUI properties it read once. */
    private fun forgetMiui() = Env::class.java.getDeclaredField("miuiVersion").apply { isAccessible = true }.set(Env, null)

    @Test
    fun firstStartShowsTheIntroWhoseStoriesAdvanceOnTheirOwnAndOnTapsAndRegistersTheDevice() {
        start()
        val intro = awaitScreen<IntroFragment>()
        assertEquals(app.getString(R.string.introTitle0), intro.text(R.id.title))
        // Advances the main looper clock by exactly one story's duration, which moves the first
        // story on to the second without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IntroFragment.STORY_DURATION))
        assertEquals(app.getString(R.string.introTitleSocial), intro.text(R.id.title))
        // A forward tap moves one story on and a back tap returns to the one before.
        intro.click(R.id.forwardClickHandler)
        assertEquals(app.getString(R.string.introTitleVideo), intro.text(R.id.title))
        intro.click(R.id.backClickHandler)
        assertEquals(app.getString(R.string.introTitleSocial), intro.text(R.id.title))

        val uuid = registered()
        // The screen-off broadcast is sent again on each poll until an analytics event named
        // onboarding_start reaches the backend for this device.
        await {
            app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
            backend.analyticsEvents(uuid).any { it["name"].asString == "onboarding_start" }
        }

        // Continue leaves the intro; a story's time later the next stage still shows.
        intro.click(R.id.button)
        awaitScreen<UsageDataOnboardingFragment>()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IntroFragment.STORY_DURATION))
        // Both conditions are checked together: the stage fragment is still in place and its title
        // is visible.
        assertTrue(screen() is UsageDataOnboardingFragment && shows(R.string.settingsUsageDataTitle))
    }

    @Test
    fun signInFailsWithoutPlayServicesAndAHandedBackTokenGoesToTheBackendAndTheNameIsKept() {
        start()
        val intro = awaitScreen<IntroFragment>()
        // Before any attempt the intro's button offers Google sign-in.
        assertEquals(app.getString(R.string.introGoogleSignIn), intro.text(R.id.button))
        intro.click(R.id.button)
        // Robolectric provides no Play services, so the sign-in attempt fails with the gsiFail
        // toast. Afterwards the button falls back to proceed.
        await { ShadowToast.getTextOfLatestToast() == app.getString(R.string.gsiFail) }
        assertEquals(app.getString(R.string.proceed), intro.text(R.id.button))

        // The host's part: the sign-in screen a started sign-in opens hands back a credential.
        val uuid = registered()
        // Reads the private result launcher of the activity's GoogleSignInHelper, so the sign-in
        // result can be delivered to its callback.
        @Suppress("UNCHECKED_CAST")
        val launcher = GoogleSignInHelper::class.java.getDeclaredField("launcher").apply { isAccessible = true }
            .get(activity.gsi) as ActivityResultLauncher<IntentSenderRequest>
        // Launching records the request in the activity's shadow; its requestCode is what the
        // result is dispatched under below. The PendingIntent's target is never started.
        launcher.launch(IntentSenderRequest.Builder(PendingIntent.getActivity(app, 0, Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE)).build())
        // The constructor is not public, so it is called by reflection. The assertions below read
        // back the first argument as the account id, the second as the name, the third as the user
        // name and the seventh as the token.
        val credential = SignInCredential::class.java.declaredConstructors.single().apply { isAccessible = true }
            .newInstance("ann@example.com", "Ann Lee", "Ann", "Lee", null, null, "id-token-1", null, null) as SignInCredential
        val data = Intent()
        // Status and credential travel as SafeParcelable extras under the keys "status" and
        // "sign_in_credential", which the sign-in result is read from.
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, data, "status")
        SafeParcelableSerializer.serializeToIntentExtra(credential, data, "sign_in_credential")
        // Delivers RESULT_OK to the callback registered under that request code, as if the sign-in
        // screen had finished.
        activity.activityResultRegistry.dispatchResult(shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, data)
        await { backend.device(uuid)["gsiId"]?.asString == "id-token-1" }
        assertEquals("Ann Lee", backend.device(uuid)["name"].asString)
        assertEquals("ann@example.com", backend.device(uuid)["googleAccountId"].asString)
        // getUserName returns the given name, the third constructor argument, not the full display
        // name.
        assertEquals("Ann", GoogleSignInHelper.getUserName())
        assertEquals(app.getString(R.string.gsiSuccess), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePermissionStagesFollowInOrderEachUntilItsPermissionIsGranted() {
        start()
        val uuid = registered()
        passIntro()
        val usage = awaitScreen<UsageDataOnboardingFragment>()
        awaitReported(uuid, "usageData")
        // Polled because the progress text is set asynchronously. The four reported stages
        // usageData, accessibility, overlay and complete map to steps 0 to 3 of 4.
        await { flow().text(R.id.timeRemains) == progress(0, 4) }
        // Proceed stays disabled until the checkbox is accepted, so the tap on the next line is
        // required.
        assertFalse(usage.view(R.id.proceed).isEnabled)
        usage.click(R.id.acceptCheckBox)
        var settings = openSettings(usage)
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.action)
        // A return without a grant shows the error and keeps the same stage.
        comeBack(settings)
        assertTrue(shows(R.string.settings_usage_data_error))
        assertTrue(screen() is UsageDataOnboardingFragment)
        // Second attempt: access is granted while the settings screen is open, the app brings
        // onboarding back on its own, and only then does the result arrive.
        settings = openSettings(usage)
        grantUsageAccess()
        awaitReturn()
        comeBack(settings)
        awaitScreen<UsageDataOnboardingPassedFragment>().click(R.id.proceed)

        val accessibility = awaitScreen<AccessibilityOnboardingFragment>()
        awaitReported(uuid, "accessibility")
        assertEquals(progress(1, 4), flow().text(R.id.timeRemains))
        settings = openSettings(accessibility)
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.action)
        // Connecting the service is what counts as the accessibility grant here.
        connectAccessibility()
        awaitReturn()
        comeBack(settings)
        awaitScreen<AccessibilityOnboardingPassedFragment>().click(R.id.proceed)

        val overlay = awaitScreen<OverlayV2OnboardingFragment>()
        awaitReported(uuid, "overlay")
        assertEquals(progress(2, 4), flow().text(R.id.timeRemains))
        settings = openSettings(overlay)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        // The overlay settings screen is opened for this package only, through a package: data
        // URI.
        assertEquals("package:${app.packageName}", settings.dataString)
        comeBack(settings)
        assertTrue(shows(R.string.settings_overlay_error))
        settings = openSettings(overlay)
        ShadowSettings.setCanDrawOverlays(true)
        awaitReturn()
        comeBack(settings)
        awaitScreen<OverlayOnboardingPassedFragment>().click(R.id.proceed)

        awaitScreen<FlowCompletedFragment>()
        awaitReported(uuid, "complete")
        // Completion shows step 3 of 4, because the total stays at the number of stages.
        assertEquals(progress(3, 4), flow().text(R.id.timeRemains))
    }

    @Test
    fun onMiuiTheBatteryAutorunAndPinningStagesFollowWhileTheGrantedOnesAreSkipped() {
        // With every permission granted, only the device-specific stages below are shown.
        grantAll()
        ShadowSystemProperties.override("ro.miui.ui.version.code", "13")
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V130")
        // The system properties are overridden first and the cache cleared afterwards, so Env
        // reads the new values.
        forgetMiui()
        ShadowBuild.setManufacturer("Xiaomi")
        val autostart = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        // Registers the autostart activity so the package manager can resolve the component the
        // autorun stage starts.
        shadowOf(app.packageManager).addActivityIfNotPresent(autostart)
        start()
        val uuid = registered()
        passIntro()

        val battery = awaitScreen<BatteryOnboardingFragment>()
        awaitReported(uuid, "battery")
        // The setPassed button starts hidden.
        assertEquals(View.GONE, battery.view(R.id.setPassed).visibility)
        val settings = openSettings(battery)
        // The battery stage opens its settings activity by explicit class name.
        assertEquals("com.miui.powerkeeper.ui.HiddenAppsConfigActivity", settings.component?.className)
        awayAndBack()
        // No permission can be read back for this stage, so after the round trip the user confirms
        // it with setPassed.
        battery.click(R.id.setPassed)
        awaitScreen<BatteryOnboardingPassedFragment>().click(R.id.proceed)

        val autorun = awaitScreen<AutorunOnboardingFragment>()
        awaitReported(uuid, "autorun")
        autorun.click(R.id.proceed)
        // Unlike the permission stages, autorun uses a plain startActivity, so the intent comes
        // from nextStartedActivity rather than the for-result queue.
        assertEquals(autostart, shadowOf(app).nextStartedActivity.component)
        awayAndBack()
        autorun.click(R.id.setPassed)
        awaitScreen<AutorunOnboardingPassedFragment>().click(R.id.proceed)

        val pinning = awaitScreen<MiuiAppPinningOnboardingFragment>()
        awaitReported(uuid, "miuiAppPinning")
        pinning.click(R.id.proceed)
        // The tap performs GLOBAL_ACTION_RECENTS through the connected accessibility service; a11y
        // is non-null because grantAll connected it.
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(a11y!!.get()).globalActionsPerformed)
        awayAndBack()
        pinning.click(R.id.setPassed)
        // The pinning stage has no passed screen and leads straight to completion.
        awaitScreen<FlowCompletedFragment>()
    }

    @Test
    fun motivationShowsTheWeeksHoursAndTheTopAppsOfItsCategories() {
        grantUsageAccess()
        install("com.roblox.client", "Roblox", game = true)
        install("org.example.reader", "Reader")
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        val now = System.currentTimeMillis()
        fun use(pkg: String, from: Duration, to: Duration) {
            usage.addEvent(pkg, now - from.toMillis(), UsageEvents.Event.ACTIVITY_RESUMED)
            usage.addEvent(pkg, now - to.toMillis(), UsageEvents.Event.ACTIVITY_PAUSED)
        }
        // Game: from 9 h ago to 3 h ago, so 6 h. Reader: from 150 min ago to 30 min ago, so 120
        // min or 2 h. The total of 8 h is the "8 hours" expected below.
        use("com.roblox.client", Duration.ofHours(9), Duration.ofHours(3))
        use("org.example.reader", Duration.ofMinutes(150), Duration.ofMinutes(30))
        start()
        awaitScreen<IntroFragment>()
        val vm = ViewModelProvider(activity)[OnboardingViewModel::class.java]
        // With the remote flag at its default, the stage order returns no stage for MOTIVATION.
        assertNull(StagesOrder().shouldShow(OnboardingStage.MOTIVATION, setOf(), vm, app).blockingGet())
        // The remote flag on, as a published Remote Config value would turn it.
        @Suppress("UNCHECKED_CAST")
        (FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
            .get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>)["motivation_dialog"] = "true"
        // The same call now returns the stage.
        assertEquals(OnboardingStage.MOTIVATION, StagesOrder().shouldShow(OnboardingStage.MOTIVATION, setOf(), vm, app).blockingGet())

        // The stage is not part of this flow's order, so it is put into the container directly;
        // createInstance needs a no-argument constructor.
        flow().childFragmentManager.beginTransaction()
            .replace(R.id.onboardingFlowContainer, OnboardingStage.MOTIVATION.clazz.createInstance()).commitNow()
        val motivation = awaitScreen<MotivationFragment>()
        // Polled because the weekly stats load asynchronously.
        await { motivation.text(R.id.total_week_stats) == app.getString(R.string.motivation_weekly_time2, "8 hours") }
        val rows = motivation.view(R.id.items_container) as ViewGroup
        // One row per category: category name, rounded hours and top app, with the reader falling
        // under "Other apps".
        assertEquals(
            listOf(listOf("Games", "6 h", "Roblox"), listOf("Other apps", "2 h", "Reader")),
            (0 until rows.childCount).map { texts(rows.getChildAt(it)) })
    }

    @Test
    fun completionIsAcknowledgedThenSetupIsMarkedTheModeLocksAndProceedOpensMain() {
        grantAll()
        start()
        val uuid = registered()
        // Subscribes before the flow runs, so every mode change is recorded.
        val modes = get<ModeRepo>().modes.test()
        passIntro()
        val complete = awaitScreen<FlowCompletedFragment>()
        // Completion reports fullSetup to the backend before the local preference is set and
        // proceed is shown.
        await { backend.device(uuid)["fullSetup"]?.asBoolean == true }
        await { get<OnboardingPreferences>().isAllConfigured() && complete.view(R.id.proceed).visibility == View.VISIBLE }
        // onAllConfigured emits exactly once.
        get<OnboardingPreferences>().onAllConfigured().test().assertValueCount(1)
        await { modes.values().lastOrNull() == Mode.INACTIVE }
        complete.click(R.id.proceed)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // Once setup is complete, MainActivity stays open instead of handing over as it did in
        // start().
        assertFalse(Robolectric.buildActivity(MainActivity::class.java, main).create().get().isFinishing)
    }

    @Test
    fun aFailedAcknowledgementShowsTheErrorAndStays() {
        grantAll()
        start()
        registered()
        // The finally block restarts the backend even when an assertion fails, so the base class's
        // teardown finds it running.
        backend.stop()
        try {
            passIntro()
            val complete = awaitScreen<FlowCompletedFragment>()
            // The acknowledgement fails, so the preference stays unset while the stage and its
            // proceed button remain.
            await { shows(R.string.errorConnectivity) }
            assertFalse(get<OnboardingPreferences>().isAllConfigured())
            assertTrue(screen() is FlowCompletedFragment)
            assertEquals(View.VISIBLE, complete.view(R.id.proceed).visibility)
        } finally {
            startBackend()
        }
    }

    @Test
    fun aHintShowsWhileASettingsScreenIsOpenAndGoesWhenTheUserComesBack() {
        start()
        passIntro()
        val usage = awaitScreen<UsageDataOnboardingFragment>()
        usage.click(R.id.acceptCheckBox)
        val settings = openSettings(usage)
        // Pops started services until the hint service's intent. generateSequence ends at null, so
        // first() throws if the service was never started.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == HintService::class.java.name }
        // Robolectric does not run started services, so one is built from that intent and given a
        // start command with flags 0 and start id 1.
        val hint = Robolectric.buildService(HintService::class.java, started).create().startCommand(0, 1)
        val shown = shadowOf(hint.get()).lastForegroundNotification
        assertEquals(app.getString(R.string.settingsUsageDataTitle), shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals(app.getString(EnvStringProvider.dataUsageHint()), shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        // Tapping the notification reopens the same settings screen.
        assertEquals(settings.action, shadowOf(shown.contentIntent).savedIntent.action)

        comeBack(settings)
        // Coming back stops the hint service; other stopped services ahead of it are skipped.
        val stopped = generateSequence { shadowOf(app).nextStoppedService }.first { it.component?.className == HintService::class.java.name }
        assertEquals(HintService::class.java.name, stopped.component?.className)
        hint.destroy()
        // Once destroyed, the service leaves no notification under that id.
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(8346))
    }
}
