/*
 * Runs the usages library inside the app and checks each path. Foreground time is read from usage
 * events and filtered to counted apps, time between shutdown and boot is cut out, and the
 * installed-app list is uploaded and updated on installs. Usage uploads wait for registration and
 * usage access, and logged events reach the backend. Events are fed through the shared
 * UsageStatsManager shadow, and apps are added in installApps before every test. Results are read
 * back from UsageRepo, the Persister and the backend, often by polling with await, because uploads
 * run asynchronously.
 */
package guru.screentime.android.usageswrappers

import android.app.AppOpsManager
import android.app.usage.UsageEvents.Event.ACTIVITY_PAUSED
import android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED
import android.app.usage.UsageEvents.Event.DEVICE_SHUTDOWN
import android.app.usage.UsageEvents.Event.DEVICE_STARTUP
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import guru.screentime.android.elk.ElkEventLogger
import guru.screentime.android.elk.EventTemplate
import guru.screentime.android.repositories.BackendTest
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.usages.data.AppRecordDto
import guru.screentime.usages.data.TimeRange
import guru.screentime.usages.misc.Persister
import guru.screentime.usages.read.UsageRepo
import guru.screentime.usages.upload.DeviceAppsUploader
import guru.screentime.usages.upload.UsageUploadDispatcher
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The usages library as App joins it: usage events given to Robolectric's UsageStatsManager,
 * apps to its PackageManager, uploads to the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class UsagesTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One shadow shared by every helper, so all events land in the same store that UsageRepo
     * reads.
     */
    private val events = shadowOf(app.getSystemService(UsageStatsManager::class.java))
    /**
     * Milliseconds, matching the event timestamps.
     */
    private val minute = 60_000L

    /** Two apps whose use counts, and three whose use doesn't: a launcher, an excluded one, one with no launcher activity. */
    @Before
    fun installApps() {
        install("com.whatsapp", "WhatsApp")
        install("com.supercell.clashofclans", "Clash of Clans", game = true)
        install("com.android.launcher3", "Launcher")
        // Settings is installed as a normal launchable app, yet its use is never counted.
        install("com.android.settings", "Settings")
        install("com.example.sync", "Sync", launchable = false)
    }

    private fun use(packageName: String, from: Long, to: Long) {
        events.addEvent(packageName, from, ACTIVITY_RESUMED)
        events.addEvent(packageName, to, ACTIVITY_PAUSED)
    }

    /**
     * Back-to-back sessions over 50 minutes: messenger 0–10, launcher 10–12, game 12–42, settings
     * 42–45, sync 45–50. Only the 10 and 30 minutes of the two counted apps should come out.
     */
    private fun useAll(at: Long) {
        use("com.whatsapp", at, at + 10 * minute)
        use("com.android.launcher3", at + 10 * minute, at + 12 * minute)
        use("com.supercell.clashofclans", at + 12 * minute, at + 42 * minute)
        use("com.android.settings", at + 42 * minute, at + 45 * minute)
        use("com.example.sync", at + 45 * minute, at + 50 * minute)
    }

    @Test
    fun usageIsTheForegroundTimeOfCountedAppsOnly() {
        // Three hours in the past, so all 50 minutes lie both before now and within the week.
        val at = System.currentTimeMillis() - 3 * 60 * minute
        useAll(at)
        val repo = get<UsageRepo>()
        val counted = mapOf("com.whatsapp" to 10 * minute, "com.supercell.clashofclans" to 30 * minute)

        // The range from an hour before to an hour after covers every session. current is null
        // because every app was paused again.
        val (usages, current) = repo.getUsageStats(TimeRange(at - 60 * minute, at + 60 * minute))
        assertEquals(counted, usages.associate { it.packageName to it.totalMillis })
        // Only the game has a local category.
        assertEquals("Clash of Clans" to "games", usages.single { it.category != null }.let { it.appTitle to it.category })
        assertNull(current)
        assertEquals(counted, repo.weekUsage.blockingFirst().associate { it.packageName to it.totalMillis })

        val now = System.currentTimeMillis()
        events.addEvent("com.android.launcher3", now - 2_000, ACTIVITY_PAUSED)
        events.addEvent("com.whatsapp", now - 1_000, ACTIVITY_RESUMED)
        // Over the last 10 s the launcher's pause and the messenger's resume exist, but only the
        // messenger is returned.
        assertEquals(listOf("com.whatsapp"), repo.lastEvents(10_000).map { it.packageName })
        // An unknown package gives an empty title, not null.
        assertEquals("WhatsApp" to "", repo.appTitleByPackage("com.whatsapp") to repo.appTitleByPackage("org.example.gone"))
        assertTrue(repo.shouldBeProcessed("com.whatsapp"))
        assertFalse(repo.shouldBeProcessed("com.android.launcher3") || repo.shouldBeProcessed("com.example.sync"))
    }

    @Test
    fun theTimeFromShutdownToBootIsLeftOutOfLaterUsage() {
        val before = System.currentTimeMillis()
        app.sendBroadcast(Intent(Intent.ACTION_SHUTDOWN))
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep makes the stored off range at least 200 ms long.
        Thread.sleep(200)
        // The boot and the repo built right after it both read the stored list while writes on io wait.
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val repo = get<UsageRepo>()
        // Restored once the repo exists, so later io work runs normally.
        RxJavaPlugins.setIoSchedulerHandler(null)
        val after = System.currentTimeMillis()
        // The stored list of off ranges, read from the Persister under UsageRepo.TAG, with an
        // empty list as the default.
        val ranges = { get<Persister>().readObject(UsageRepo.TAG, "SHUTDOWN_RANGES", ArrayList<TimeRange>()) }
        await { ranges().isNotEmpty() }
        val off = ranges().single()
        assertTrue(off.from >= before && off.to <= after && off.to - off.from >= 200)

        // The messenger runs from 10 min before the shutdown to 5 min after the boot. Its 15 min
        // total shows that the off range was subtracted.
        use("com.whatsapp", off.from - 10 * minute, off.to + 5 * minute)
        // The game is used only inside the off range, so it counts 0.
        use("com.supercell.clashofclans", off.from + 50, off.from + 150)
        val usage = repo.getUsageStats(TimeRange(off.from - 60 * minute, off.to + 60 * minute)).first
        assertEquals(mapOf("com.whatsapp" to 15 * minute, "com.supercell.clashofclans" to 0L), usage.associate { it.packageName to it.totalMillis })
    }

    @Test
    fun aShutdownEventClosesTheAppInFrontAndAStartupAddsNoApp() {
        val at = System.currentTimeMillis() - 3 * 60 * minute
        // The messenger is resumed but never paused; the shutdown 10 min later closes it at 10
        // min. The game's 10 min lie after the startup.
        events.addEvent("com.whatsapp", at, ACTIVITY_RESUMED)
        events.addEvent("android", at + 10 * minute, DEVICE_SHUTDOWN)
        events.addEvent("android", at + 60 * minute, DEVICE_STARTUP)
        use("com.supercell.clashofclans", at + 61 * minute, at + 71 * minute)
        val usage = { from: Long -> get<UsageRepo>().getUsageStats(TimeRange(from, at + 120 * minute)).first.associate { it.packageName to it.totalMillis } }
        assertEquals(mapOf("com.whatsapp" to 10 * minute, "com.supercell.clashofclans" to 10 * minute), usage(at - minute))
        // From a time the device was off, the startup comes first.
        assertEquals(mapOf("com.supercell.clashofclans" to 10 * minute), usage(at + 30 * minute))
    }

    @Test
    fun installedAppsAreListedAndUploadedAndANewOneToo() {
        // The local list holds only counted apps, sorted by package; the messenger has no local
        // category.
        assertEquals(
            listOf(AppRecordDto("com.supercell.clashofclans", "Clash of Clans", "games"), AppRecordDto("com.whatsapp", "WhatsApp", null)),
            get<DeviceAppsUploader>().installedList.blockingGet().sortedBy { it.packageName }
        )
        val uuid = register()
        val uploaded = { get<ApiRepo>().deviceApps(uuid).blockingGet().apps.associate { it.packageName to it.category } }
        // App starts the usages library once the device is registered.
        await { uploaded() == mapOf("com.supercell.clashofclans" to "games", "com.whatsapp" to "messengers") }

        install("org.example.notes", "Notes")
        // The package-added broadcast triggers an upload of the new app, which gets the category
        // "others".
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notes")))
        await { uploaded()["org.example.notes"] == "others" }
    }

    @Test
    fun aSignalUploadsTheUsageOnlyOnceRegisteredWithUsageAccess() {
        useAll(System.currentTimeMillis() - 60 * minute)
        val usageAccess = { mode: Int ->
            shadowOf(app.getSystemService(AppOpsManager::class.java))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)
        }
        usageAccess(AppOpsManager.MODE_DEFAULT) // as before the user grants it
        val dispatcher = get<UsageUploadDispatcher>()
        // Neither of the first two signals may upload: one comes before registration, the other
        // before usage access.
        dispatcher.signal("unregistered")
        val uuid = register()
        dispatcher.signal("no usage access")
        // Gives any upload from the first two signals time to arrive before checking that none
        // did.
        Thread.sleep(1_000)
        assertEquals(emptyList<Any>(), backend.usageStats(uuid))

        usageAccess(AppOpsManager.MODE_ALLOWED)
        dispatcher.signal("usage_threshold 1")
        // One entry per app and day; the hour of use lies within today (AppTest's zone).
        val uploaded = { backend.usageStats(uuid).associate { it["packageName"].asString to Duration.parse(it["timeVisible"].asString) } }
        await { uploaded() == mapOf("com.whatsapp" to Duration.ofMinutes(10), "com.supercell.clashofclans" to Duration.ofMinutes(30)) }
    }

    @Test
    fun eventsAreSentWithTheDeviceAndTheAppAndHardFlushSendsThemAtOnce() {
        val elk = get<ElkEventLogger>()
        elk.add(EventTemplate("FCM", "token refreshed"))
        // The event is added before registration.
        Thread.sleep(1_000) // unregistered, so not sent: kept for the next send
        val uuid = register()
        // hardFlush sends at once instead of waiting.
        elk.hardFlush()
        // The app's own start adds an uncategorised event (the push token check) that is not this test's.
        fun events() = backend.events(uuid).filter { it["category"].asString.isNotEmpty() }
        val sent = events().single()
        assertEquals(
            listOf("FCM", "token refreshed", uuid, app.packageName),
            listOf("category", "message", "uuid", "packageName").map { sent[it].asString }
        )
        // Besides the fields above, each sent event carries a version name and a timestamp.
        assertTrue(sent.has("versionName") && sent.has("at"))

        elk.add(EventTemplate("USAGES", "package not resolved"))
        // Without hardFlush, the second event still arrives in a later send.
        await { events().size == 2 }
    }
}
