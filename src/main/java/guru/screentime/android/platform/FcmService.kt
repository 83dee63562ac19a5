package guru.screentime.android.platform

import android.annotation.SuppressLint
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.n0_2
import fa.a_2
import g9.o_2
import ga.b_2
import guru.screentime.android.elk.ElkEventLogger
import guru.screentime.android.elk.EventTemplate
import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.notifications.NotificationsHandler
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.store.DevicesRepo
import guru.screentime.android.repositories.store.ReposInvalidator
import toothpick.Toothpick
import toothpick.ktp.delegate.EagerDelegateProvider

class FcmService : FirebaseMessagingService() {
    private val api: ApiRepo by EagerDelegateProvider(ApiRepo::class.java)
    private val auth: AuthRepo by EagerDelegateProvider(AuthRepo::class.java)
    private val notificationsHandler: NotificationsHandler by EagerDelegateProvider(NotificationsHandler::class.java)
    private val eventLogger: ElkEventLogger by EagerDelegateProvider(ElkEventLogger::class.java)

    // for checkUnmatchedToken
    private val devicesRepo: DevicesRepo by EagerDelegateProvider(DevicesRepo::class.java)
    private val uuid: UuidRepo by EagerDelegateProvider(UuidRepo::class.java)
    private val invalidator: ReposInvalidator by EagerDelegateProvider(ReposInvalidator::class.java)

    /**
     * Fills the eager delegates from the root scope. This must run before any callback touches
     * them.
     */
    init {
        Toothpick.openRootScope().inject(this)
    }

    @SuppressLint("CheckResult")
    override fun onDeletedMessages() {
        super.onDeletedMessages()

        // Firebase calls this when pending messages were dropped. The token is re-checked once
        // auth is ready, and the repos are then invalidated.
        auth.ready()
            .s {
                AppUtils.checkUnmatchedToken(uuid, this.devicesRepo, api)
            }
            .n { eventLogger.add(EventTemplate("FCM", "onDeletedMessages unmatched token refresh")) }
            .o { invalidator.invalidate() }
    }

    override fun onMessageReceived(remoteMessage: n0_2) {
        val data = remoteMessage.I()

        data.forEach {
            Logger.v(TAG, "${it.key} = ${it.value}")
        }

        // Messages without an eventType are logged and dropped, so they never reach either
        // subject.
        val type = data[TYPE_KEY]
        if (type == null) {
            Logger.w(TAG, "empty notification type", NullPointerException())
            return
        }

        // Only the two communication types are handled here. Every other type goes to subscribers
        // both as a bare type and as the full message.
        when (type) {
            TYPE_NOTIFICATION_GENERIC ->
                notificationsHandler.showNotification(
                    NotificationsHandler.createDeepPushNotification(this, data),
                    data,
                )
            TYPE_NOTIFICATION_PREDEFINED ->
                notificationsHandler.handlePredefinedNotification(data)
            else -> {
                subject.c(type)
                subjectMessage.c(remoteMessage)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.i(TAG, "token refreshed")

        eventLogger.add(EventTemplate("FCM", "proactive token refresh"))

        // A failed save is only logged and is not retried here.
        api.fcmTokenCreate(token).F({
            // completed
        }, { err ->
            Logger.w(TAG, "FCM token save failed ", err)
        })
    }

    companion object {
        const val TAG = "FcmService"

        const val TYPE_KEY = "eventType"

        const val TYPE_USAGES_REQUESTED = "usagestatsRequested"
        const val TYPE_USAGES_UPDATED = "usagestatsUpdated"
        const val TYPE_DEVICE_DELETE = "device.delete"
        const val TYPE_NOTIFICATION_GENERIC = "communicationGeneric"
        const val TYPE_NOTIFICATION_PREDEFINED = "communicationPredefined"

        // raw event types
        private val subject: b_2<String> = b_2.M0()
        val API_NOTIFICATIONS: o_2<String> = subject.w0(a_2.b())

        // full remote messages, replayed to late subscribers
        private val subjectMessage: b_2<n0_2> = b_2.M0()
        val API_NOTIFICATIONS_MESSAGE: o_2<n0_2> = subjectMessage.j0().K0().w0(a_2.b()).also { it.q0() }

        /**
         * A null eventType matches nothing, since untyped messages are never published.
         */
        fun observeMessage(eventType: String?): o_2<n0_2> = API_NOTIFICATIONS_MESSAGE.G { msg ->
            msg.I()[TYPE_KEY] == eventType
        }

        /**
         * Manually send a local event type to API_NOTIFICATIONS subscribers
         */
        fun triggerLocalInvalidation(key: String) {
            Logger.v(TAG, "local $key")
            subject.c(key)
        }
    }
}
