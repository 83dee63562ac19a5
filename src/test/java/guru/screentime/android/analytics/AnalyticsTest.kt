/*
 * Tests the app's analytics end to end against Backend. Events are logged, kept in the
 * OwnAnalytics Paper book, and flushed one chunk at a time by screen-off broadcasts or by the
 * periodic worker. Each test checks what the backend holds for the device's uuid. The tests also
 * cover the external logger, which only receives events after it is enabled, and a failed send,
 * which keeps its event queued.
 */
package guru.screentime.android.analytics

import android.content.Intent
import android.os.Looper
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.internal.FacebookInitProvider
import com.google.common.util.concurrent.Futures
import com.google.gson.JsonParser
import guru.screentime.android.platform.AnalyticsFragment
import guru.screentime.android.repositories.BackendTest
import guru.screentime.android.repositories.api.HostsProvider
import guru.screentime.android.ui.widgets.CompatButton
import io.paperdb.Paper
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import standin.backend.Backend

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The names of the events the backend holds for this device, in the order the backend returns
     * them.
     */
    private fun sent(uuid: String) = backend.analyticsEvents(uuid).map { it["name"].asString }
    /**
     * This expects exactly one event with that name, since single throws otherwise. Params are
     * read as strings, so 4.99 comes back as "4.99".
     */
    private fun sentParams(uuid: String, name: String) =
        backend.analyticsEvents(uuid).single { it["name"].asString == name }["params"].asJsonObject.entrySet()
            .associate { it.key to it.value.asString }
    /** Each flush sends one chunk, the oldest events: screens going off flush until the last one was sent. */
    private fun sendAll(uuid: String, last: String) = await {
        // await runs this block on every poll, so every poll broadcasts again and flushes one more
        // chunk.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        last in sent(uuid)
    }

    /**
     * Reads the persisted queue straight from the book; the empty default makes an unwritten entry
     * read as an empty list.
     */
    private fun queued() = Paper.book("OwnAnalytics").read("storage", ConcurrentLinkedQueue<Event>())!!.map { it.name }

    @Test
    fun clicksAndScreensGoToTheQueueWhichIsSentInChunksAndKeptWhenSendingFails() {
        val analytics = get<AnalyticsManager>()
        shadowOf(Looper.getMainLooper()).idle() // the queue's screen receiver registers on the main thread
        // The queue loads the last session's events on an io thread: events logged before that are loaded twice.
        await { ShadowLog.getLogsForTag("OwnAnalytics").any { it.msg.startsWith("init, loaded") } }
        // Not registered yet: the events wait in the persisted queue.
        analytics.logUntyped("early_1")
        analytics.logUntyped("early_2")
        // Exact equality confirms both early events are queued once each, after the load from the
        // last session.
        await { queued() == listOf("early_1", "early_2") }

        // A screen going off sends one chunk (remote config's own_analytics_chunk_size is 1).
        val uuid = register()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // Sent, and once the answer is in, no longer queued: the next flush sends the next event.
        await { sent(uuid) == listOf("early_1") && queued() == listOf("early_2") }
        // So does the periodic worker that the app scheduled at start.
        await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("OwnAnalytics").get().any { it.state == WorkInfo.State.ENQUEUED } }
        // Builds the worker by hand with WorkManager's own executors and no-op progress and
        // foreground updaters. doWork then runs synchronously instead of waiting for the periodic
        // schedule.
        val work = WorkManagerImpl.getInstance(app)
        OwnAnalytics.Worker(app, WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, work.configuration.executor,
            work.workTaskExecutor, work.configuration.workerFactory, { _, _, _ -> Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() },
        )).doWork()
        // The worker's flush sends the second early event.
        await { sent(uuid) == listOf("early_1", "early_2") }

        // A click on a widget of a screen and a screen view.
        CompatButton(app).apply { setFragmentName("Main_screen"); customAnalyticsName = "ok" }.performClick()
        object : AnalyticsFragment {
            override fun analyticsFragmentName() = "Limits_screen"
        }.logScreenViewEvent()
        // One purchase arrives as two events, purchase and then purchase_month, as the expected
        // list below shows.
        analytics.logPurchase(4.99, "EUR", "premium", "subs", "P1M")
        analytics.logSignUp("google", mapOf("source" to "intro"))
        sendAll(uuid, "sign_up")
        // drop(2) skips the two early events sent before.
        assertEquals(listOf("Main_screen__ok", "Limits_screen", "purchase", "purchase_month", "sign_up"), sent(uuid).drop(2))
        assertEquals(mapOf("currency" to "EUR", "value" to "4.99"), sentParams(uuid, "purchase"))
        // The sign-up params merge the method with the extra map.
        assertEquals(mapOf("method" to "google", "source" to "intro"), sentParams(uuid, "sign_up"))

        // The external logger gets the events once enabled.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "guru.sta.android.FacebookInitProvider")
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        analytics.logUntyped("before_enabling")
        analytics.enableExternalAnalytics()
        analytics.logUntyped("after_enabling", "k", "v")
        // Each created event is logged with its JSON between single quotes, and the text between
        // the first and last quote is parsed.
        val external = ShadowLog.getLogsForTag("FacebookSDK.AppEvents").map { it.msg }.filter { it.startsWith("Created app event") }
            .map { JsonParser.parseString(it.substringAfter("'").substringBeforeLast("'")).asJsonObject }
        // Only after_enabling arrives, because before_enabling was logged before enabling.
        assertEquals(listOf("after_enabling" to "v"), external.map { it["_eventName"].asString to it["k"].asString })

        // A failed send keeps the event queued.
        sendAll(uuid, "after_enabling")
        backend.stop()
        analytics.logUntyped("offline")
        // The failure shows up in the log, and the event stays in the persisted queue.
        await { ShadowLog.getLogsForTag("OwnAnalytics").any { it.msg.startsWith("send failed") } }
        assertTrue("offline" in queued())
        // Restarts the backend on a new port and points the host property at it again, as the test
        // found it.
        backend = Backend.start(0)
        System.setProperty(HostsProvider.API_HOST_PROPERTY, "localhost:${backend.port()}")
    }

    @Test
    fun anEqualEventLoggedWhileOneIsBeingSentIsKeptForTheNextFlush() {
        // Works on OwnAnalytics directly, with no screen receiver setup and no wait for the load.
        val analytics = get<OwnAnalytics>()
        val uuid = register()
        // Two equal events: dropping the sent one from the queue must leave the other for the next
        // flush.
        analytics.logEvent(Event.named("tap"))
        analytics.logEvent(Event.named("tap"))
        // Both taps must arrive as separate events, whichever flushes carry them.
        await {
            app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
            sent(uuid) == listOf("tap", "tap")
        }
    }
}
