/*
 * Tests the guard's reactions to opened-app events routed through ConstraintsDispatcher. Depending
 * on the limits, unlocks, mode and which package opened, the result is sending the user home,
 * starting GuardService with a LimitReason and showing an overlay, or nothing. Every use of
 * startedActivity pops the next started intent, so the assertions follow the order in which
 * activities were started.
 */
package guru.screentime.android.mechanics

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import guru.screentime.android.R
import guru.screentime.android.databinding.DialogLimitsBinding
import guru.screentime.android.mechanics.constraints.Cause
import guru.screentime.android.mechanics.constraints.CategoryExtids
import guru.screentime.android.mechanics.constraints.ConstraintsDispatcher
import guru.screentime.android.mechanics.constraints.LimitReason
import guru.screentime.android.mechanics.constraints.Mode
import guru.screentime.android.mechanics.constraints.ModeRepo
import guru.screentime.android.platform.formatSignificantPartsFull
import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.repositories.store.LimitsRepo
import guru.screentime.android.repositories.store.Repos
import guru.screentime.android.repositories.store.SubscriptionRepo
import guru.screentime.android.ui.guard.GuardService
import guru.screentime.android.ui.home.MainActivity
import guru.screentime.android.ui.limits.LimitsDialogFragmentArgs
import guru.screentime.android.ui.onboarding.OnboardingPreferences
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuardTest : MechanicsTest() {
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * createdFromResId is the resource the drawable was created from, so the icon is compared by
     * resource id.
     */
    private fun View.iconRes(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    /**
     * Each call pops one started intent and returns null once none are left.
     */
    private fun startedActivity() = shadowOf(app).nextStartedActivity

    @Test
    fun aReachedLimitGoesHomeAndShowsTheGuardWhoseSettingsOpenTheLimitsAndCloseHidesIt() {
        installed(GAME)
        // Ten minutes used against a five-minute limit for this one package, so opening it is over
        // the limit.
        use(GAME, 10)
        val dispatcher = guarded(limit(5, packageName = GAME))
        dispatcher.routeEvent(opened(GAME))
        val start = startedGuard()
        assertTrue(startedActivity().hasCategory(Intent.CATEGORY_HOME))
        val guard = showGuard(start)
        assertEquals(R.drawable.ic_clock_splash, guard.iconRes(R.id.icon))
        assertEquals(app.getString(R.string.guardLimitTitle), guard.text(R.id.title))
        // The description expects the app's label in the form "App <package>".
        assertEquals(app.getString(R.string.guardLimitDescriptionApp, "App $GAME"), guard.text(R.id.description))
        // Formatted by the same helper as the guard uses, so the check does not depend on wording.
        val used = formatSignificantPartsFull(Duration.ofMinutes(10), app)
        assertEquals(app.getString(R.string.guardLimitUsage, used), guard.text(R.id.usage))
        // After the home intent, MainActivity is started too.
        assertEquals(MainActivity::class.java.name, startedActivity().component?.className)

        // Settings closes the overlay and opens the limits screen for this package through
        // navigation extras.
        guard.findViewById<View>(R.id.guardSettings).performClick()
        assertTrue(overlays.isEmpty())
        val settings = startedActivity()
        assertEquals(R.id.toLimitsGeneral, settings.getIntExtra("navId", 0))
        // Masking with both flags checks that CLEAR_TASK is set and EXCLUDE_FROM_RECENTS is not.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, settings.flags and (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS))
        assertEquals(GAME, LimitsDialogFragmentArgs.fromBundle(settings.getBundleExtra("navArgs")!!).packageName)

        // A zero-minute limit on the games category now applies, so the guard shows the lock icon
        // and the zero-limit text naming the localized category.
        get<LimitsRepo>().save(limit(0, category = "games")).blockingAwait()
        dispatcher.routeEvent(opened(GAME))
        val blocked = showGuard(startedGuard())
        assertEquals(R.drawable.ic_lock, blocked.iconRes(R.id.icon))
        val games = CategoryExtids.localizeBy(app, "games")
        assertEquals(app.getString(R.string.guardLimitDescriptionZeroLimit, games), blocked.text(R.id.description))
        // Close removes the overlay and stops GuardService.
        blocked.findViewById<View>(R.id.close).performClick()
        assertTrue(overlays.isEmpty())
        assertEquals(GuardService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }

    @Test
    fun anUnlockedAppIsGuardedOnlyOnceItsUnlockExpires() {
        // With TestScheduler, time moves only when the test advances it.
        clock = TestScheduler()
        installed(GAME)
        use(GAME, 10)
        val dispatcher = guarded(limit(5, packageName = GAME))
        get<ModeRepo>().unlock(GAME)
        dispatcher.routeEvent(opened(GAME))
        assertNoGuard()
        // While the package is unlocked, not even the home intent is started.
        assertNull(startedActivity())

        // Five minutes of test time later the unlock has expired, and the guard starts without a
        // new event.
        clock!!.advanceTimeBy(5, TimeUnit.MINUTES)
        startedGuard()
        assertTrue(startedActivity().hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun theOnboardingGuardSetsALimitForTheApp() {
        val social = "com.instagram.android"
        installed(social)
        // With no limit for this package, opening it brings the onboarding guard.
        guarded().routeEvent(opened(social))
        val start = startedGuard()
        assertEquals(Cause.ONBOARD, start.getParcelableExtra<LimitReason>(GuardService.REASON)!!.cause)
        val guard = showGuard(start)
        assertEquals(app.getString(R.string.guardOnbTitle, "App $social"), guard.text(R.id.titleOnboard))

        val dialog = DialogLimitsBinding.bind(guard)
        // Polls until the progress view is gone, that is, until the dialog has finished loading.
        waitFor { dialog.progress.takeIf { it.visibility == View.GONE } }
        // One hour with the toggle on is saved as DayLimit(true, 1h), checked here for Monday.
        dialog.hoursPicker.value = 1
        dialog.toggle.isChecked = true
        dialog.proceed.performClick()
        // Proceeding closes the overlay, and the limits are read only after that.
        waitFor { overlays.takeIf { it.isEmpty() } }
        val saved = get<LimitsRepo>().get().blockingGet().apps.single { it.packageName == social }
        assertEquals(DayLimit(true, Duration.ofHours(1)), saved.limits.mon)
    }

    @Test
    fun panicGoesHomeAndCancelsTheWatcherWhichListedOwnAndLauncherEventsNeverStart() {
        val home = "com.example.home"
        val huawei = "com.huawei.systemmanager"
        installed(GAME, huawei, "com.huawei.hwid", home)
        // Registers a HOME activity for this package, so it resolves as a launcher.
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName(home, "$home.Main"),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_HOME) })
        // A zero limit is set, yet none of the events below shows a guard.
        val dispatcher = guarded(limit(0))
        listOf(
            opened(huawei, "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"),
            opened("com.android.settings", "com.android.settings.Settings\$DisplaySettingsActivity"),
            opened("com.huawei.hwid"),
            opened(app.packageName),
            opened(home),
        ).forEach(dispatcher::routeEvent)
        assertNoGuard()
        // The sensitive setting and the blacklisted settings screen each go home.
        repeat(2) { assertTrue(startedActivity().hasCategory(Intent.CATEGORY_HOME)) }

        dispatcher.routeEvent(opened(GAME))
        // The launcher's uninstall prompt for this app causes the panic: home starts and the
        // watcher begun by the previous opening is cancelled, so no guard appears.
        dispatcher.routeEvent(opened("com.huawei.android.launcher", "android.app.AlertDialog", "Uninstall ${app.packageName}?"))
        assertTrue(startedActivity().hasCategory(Intent.CATEGORY_HOME))
        assertNoGuard()

        // A later opening starts a new watcher, and this one does guard.
        dispatcher.routeEvent(opened(GAME))
        startedGuard()
    }

    @Test
    fun theModeStaysOnboardingUntilSetupThenFollowsAuthAndSubscriptionAndLockReturnsToIt() {
        installed(GAME)
        val modes = get<ModeRepo>()
        val dispatcher = ConstraintsDispatcher(app)
        register()
        get<LimitsRepo>().save(limit(0)).blockingAwait()
        // Invalidating the cached subscription makes the repository fetch the new state.
        backend.setSubscriptionState("Active")
        get<SubscriptionRepo>().invalidate(Repos.SUBSCRIPTION.singleKey)
        dispatcher.routeEvent(opened(GAME))
        assertNoGuard()
        // Even when registered, with an active subscription and a zero limit, the mode stays
        // ONBOARDING while setup is not marked complete.
        assertEquals(Mode.ONBOARDING, modes.mode)

        get<OnboardingPreferences>().setAllConfigured()
        modes.lock()
        // The mode becomes GUARDED asynchronously after lock, hence the wait.
        waitFor { modes.mode.takeIf { it == Mode.GUARDED } }
        dispatcher.routeEvent(opened(GAME))
        startedGuard()

        backend.setSubscriptionState("Expired")
        get<SubscriptionRepo>().invalidate(Repos.SUBSCRIPTION.singleKey)
        // After the subscription expires and is fetched again, the mode becomes INACTIVE.
        waitFor { modes.mode.takeIf { it == Mode.INACTIVE } }
    }
}
