/*
 * Shared setup for tests that run the app's real repos over HTTP. A backend server starts once per
 * test class on a free port, and the API host property is pointed at it before tests run.
 * Subclasses take repos from the Toothpick root scope with get, register the device with register,
 * and add apps to Robolectric's package manager with install or installApps. They poll
 * asynchronous results with await, which idles the main looper on every pass.
 */
package guru.screentime.android.repositories

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import guru.screentime.android.AppTest
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.HostsProvider
import guru.screentime.usages.data.AppRecordDto
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.Backend
import toothpick.ktp.KTP

/**
 * Base of the tests that run the app's repos, as App joins them in the root scope, against the
 * backend stand-in: each test class starts one and points the API host setting at it.
 */
abstract class BackendTest : AppTest() {
    companion object {
        /**
         * Held in the companion, so one server serves every test of a class; it is set before any
         * test runs.
         */
        lateinit var backend: Backend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Port 0 lets the server take any free port; port() reports the one it took.
            backend = Backend.start(0)
            // Set as a system property before App builds its scope, so API calls go to this
            // server.
            System.setProperty(HostsProvider.API_HOST_PROPERTY, "localhost:${backend.port()}")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }

    /**
     * Reified so callers write get<ApiRepo>(); each call opens the current root scope, so after
     * Toothpick.reset it returns the rebuilt instances.
     */
    inline fun <reified T : Any> get(): T = KTP.openRootScope().getInstance(T::class.java)

    /** Registers the device; its uuid. */
    fun register(): String {
        // authCreate registers on the server and blocks until it is done; the uuid is then read
        // from UuidRepo.
        get<ApiRepo>().authCreate().blockingGet()
        return get<UuidRepo>().get()
    }

    /** Installs these apps on the device, each with a launcher activity (a game when its category is "games"). */
    fun installApps(vararg apps: AppRecordDto) = apps.forEach { install(it.packageName, it.title, game = it.category == "games") }

    /** Installs an app on the device: launchable (an activity for MAIN/LAUNCHER) unless told otherwise. */
    fun install(packageName: String, title: String, launchable: Boolean = true, game: Boolean = false) {
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.installPackage(PackageInfo().also { info ->
            info.packageName = packageName
            info.applicationInfo = ApplicationInfo().also {
                it.packageName = packageName
                it.nonLocalizedLabel = title
                if (game) it.category = ApplicationInfo.CATEGORY_GAME
            }
        })
        if (launchable) {
            // The activity class need not exist: the package manager only needs a component that
            // resolves for MAIN/LAUNCHER.
            val main = ComponentName(packageName, "$packageName.Main")
            packages.addActivityIfNotPresent(main)
            packages.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).also { it.addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /** Waits for a condition that needs the main looper (Firebase task listeners run there). */
    fun await(condition: () -> Boolean) {
        // Limit of 20 s; check throws IllegalStateException("timed out") once it passes.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs queued main-looper tasks, then sleeps 50 ms to give background threads time.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
