/*
 * Feeds FcmService messages straight into onMessageReceived and onNewToken and checks their
 * effects. Notification types post a notification under a fixed id, while subscription and
 * device-delete types only show up in the state of SubscriptionRepo and AuthRepo. The subscription
 * and delete steps need register() first.
 */
package guru.screentime.android.platform

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import guru.screentime.android.R
import guru.screentime.android.platform.notifications.Id
import guru.screentime.android.repositories.BackendTest
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.store.SubscriptionRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FcmServiceTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created on first use, after Robolectric has set up the application.
     */
    private val service by lazy { Robolectric.buildService(FcmService::class.java).create().get() }

    /**
     * Builds a data-only message; the "server@fcm" address is never read by the service.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("server@fcm").setData(mapOf(*data)).build())

    @Test
    fun communicationsAreShownOtherTypesReachTheReposThatListen() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The actions value is a JSON array of title and deep-link pairs, each expected to become
        // one notification action.
        push(
            FcmService.TYPE_KEY to FcmService.TYPE_NOTIFICATION_GENERIC, "title" to "Hello", "body" to "Your week",
            "deepLink" to "screentime://home", "actions" to """[{"title":"Limits","deepLink":"screentime://limits"}]""",
        )
        val generic = notifications.getNotification(Id.COMMUNICATION_GENERIC)
        assertEquals(app.getString(R.string.channel_id), generic.channelId)
        assertEquals("Hello", generic.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your week", generic.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The content intent opens the message's deepLink.
        assertEquals("screentime://home", shadowOf(generic.contentIntent).savedIntent.dataString)
        val action = generic.actions.single()
        assertEquals("Limits" to "screentime://limits", action.title.toString() to shadowOf(action.actionIntent).savedIntent.dataString)

        // Keys name string resources, and body_loc_arg_0 fills the first format argument of the
        // body.
        push(
            FcmService.TYPE_KEY to FcmService.TYPE_NOTIFICATION_PREDEFINED, "title_loc_key" to "guardLimitTitle",
            "body_loc_key" to "guardLimitDescriptionApp", "body_loc_arg_0" to "YouTube",
        )
        val predefined = notifications.getNotification(Id.COMMUNICATION_PREDEFINED)
        assertEquals(app.getString(R.string.guardLimitTitle), predefined.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(app.getString(R.string.guardLimitDescriptionApp, "YouTube"), predefined.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        register()
        val subscription = get<SubscriptionRepo>()
        // A registered device starts with a subscription that is not charged.
        assertFalse(subscription.get().blockingGet().charged())
        backend.setSubscriptionState("Active")
        // The push is repeated until the repo reports charged, so a notice that comes before the
        // server change has gone through does not fail the test.
        await {
            push(FcmService.TYPE_KEY to "subscription.stateChanged")
            Thread.sleep(3500) // the repos take a burst of these as one, 3 s after the last
            subscription.get().blockingGet().charged()
        }

        push(FcmService.TYPE_KEY to FcmService.TYPE_DEVICE_DELETE)
        // A device-delete push must move AuthRepo to DELETED.
        await { get<AuthRepo>().observe().blockingFirst() == AuthRepo.State.DELETED }
    }

    @Test
    fun aNewTokenGoesToTheServer() {
        val uuid = register()
        // The new token must reach the server's record for this device.
        service.onNewToken("token-2")
        await { backend.device(uuid)?.get("fcmToken")?.asString == "token-2" }
    }
}
