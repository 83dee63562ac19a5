/*
 * Gives the tracking, dialog and guard tests helpers that fake installs, foreground use and
 * limits, and that poll the main looper. A test may set clock to make RxJava computation timers
 * virtual; waitFor and assertNoGuard then move that clock forward 100 ms on every pass as well as
 * idling the looper. guarded() runs setup in a fixed order and returns a dispatcher, and
 * startedGuard() and showGuard() follow the guard from the service start intent to its overlay.
 */
package guru.screentime.android.mechanics

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import guru.screentime.android.App
import guru.screentime.android.mechanics.constraints.AppOpenEventHolder
import guru.screentime.android.mechanics.constraints.ConstraintsDispatcher
import guru.screentime.android.mechanics.constraints.Mode
import guru.screentime.android.mechanics.constraints.ModeRepo
import guru.screentime.android.repositories.BackendTest
import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.repositories.api.entities.SetLimit
import guru.screentime.android.repositories.store.LimitsRepo
import guru.screentime.android.ui.guard.GuardService
import guru.screentime.android.ui.onboarding.OnboardingPreferences
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * Base of the tracking and guard tests: the app as App joins it, against the backend stand-in, with
 * apps installed and used through Robolectric's package and usage-stats managers.
 */
abstract class MechanicsTest : BackendTest() {
    companion object {
        /** An app the server files under games. */
        const val GAME = "com.roblox.client"
    }

    val app get() = RuntimeEnvironment.getApplication() as App

    /** Set, the app's computation timers run on it, advanced while waiting. */
    var clock: TestScheduler? = null
        set(value) {
            field = value
            // A non-null clock replaces every computation scheduler RxJava asks for with the
            // TestScheduler; null removes the handler, so the default scheduler is used again.
            RxJavaPlugins.setComputationSchedulerHandler(value?.let { clock -> { clock } })
        }

    /**
     * Resets the clock after every test so that no later test keeps running on virtual time.
     */
    @After
    fun realTime() {
        clock = null
    }

    /** Installs launchable apps, their categories left to the server. */
    fun installed(vararg packages: String) = packages.forEach { install(it, "App $it") }

    /** The app was in front for the last [minutes] today. */
    fun use(pkg: String, minutes: Long) {
        // Adds a resume event a second before the span and a pause event 1 ms before now:
        // use(GAME, 20) gives 1,200,999 ms in front, just over 20 minutes.
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        val now = System.currentTimeMillis()
        usage.addEvent(pkg, now - Duration.ofMinutes(minutes).toMillis() - 1000, UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent(pkg, now - 1, UsageEvents.Event.ACTIVITY_PAUSED)
    }

    /**
     * Null minutes give DayLimit.unlimited, any other value an enabled limit of that length. With
     * no category and no package the limit is a general one.
     */
    fun limit(minutes: Long?, category: String? = null, packageName: String? = null) =
        SetLimit(category, packageName, if (minutes == null) DayLimit.unlimited else DayLimit(true, Duration.ofMinutes(minutes)))

    /** Setup done, the device registered and paid, these limits saved: the dispatcher a tracking service builds. */
    fun guarded(vararg limits: SetLimit): ConstraintsDispatcher {
        get<OnboardingPreferences>().setAllConfigured()
        backend.setSubscriptionState("Active")
        // Subscribed before register(), so the TestObserver keeps every mode emitted while the
        // device registers.
        val modes = get<ModeRepo>().modes.test()
        register()
        // Limits are saved only after the last mode is GUARDED, which follows the onboarding flag
        // and the active subscription set above.
        waitFor { modes.values().takeIf { it.last() == Mode.GUARDED } }
        limits.forEach { get<LimitsRepo>().save(it).blockingAwait() }
        return ConstraintsDispatcher(app)
    }

    fun opened(pkg: String, cls: String = "$pkg.Main", title: String = "", type: Int = 32) =
        AppOpenEventHolder(pkg, cls, title, title, type, 0)

    /** Runs the main looper until [poll] gives a value. */
    fun <T : Any> waitFor(poll: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            tick()
            poll()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun tick() {
        clock?.advanceTimeBy(100, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * nextStartedService removes each start it returns, so starts of other services are dropped
     * while this waits for a GuardService start.
     */
    fun startedGuard(): Intent = waitFor { shadowOf(app).nextStartedService?.takeIf { it.component?.className == GuardService::class.java.name } }

    /** No guard comes within the time a reached limit takes to show one. */
    fun assertNoGuard() {
        val end = System.currentTimeMillis() + 2_500
        while (System.currentTimeMillis() < end) {
            tick()
            Thread.sleep(20)
        }
        // peek leaves the start queue untouched.
        assertNull(shadowOf(app).peekNextStartedService())
    }

    /**
     * The views added through the window manager, read from Robolectric's shadow.
     */
    val overlays: List<View> get() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    /** GuardService handles the start the dispatcher sent: the overlay it adds. */
    fun showGuard(start: Intent): View {
        // Creates the service from the given intent and delivers one start command (flags 0, start
        // id 1), then waits for the overlay it adds.
        Robolectric.buildService(GuardService::class.java, start).create().startCommand(0, 1)
        return waitFor { overlays.lastOrNull() }
    }
}
