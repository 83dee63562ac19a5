/*
 * Receives Firebase Cloud Messaging callbacks and routes each message by the eventType in its data
 * payload. Generic and predefined communication types go to NotificationsHandler. Every other type
 * is published app-wide through companion streams: API_NOTIFICATIONS carries the type string and
 * API_NOTIFICATIONS_MESSAGE the full message. Repositories come from the Toothpick root scope in
 * the constructor. Deleted messages trigger an unmatched-token check followed by repository
 * invalidation, and a new token is uploaded to the API.
 */
package guru.screentime.android.platform

import android.annotation.SuppressLint
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import guru.screentime.android.elk.ElkEventLogger
import guru.screentime.android.elk.EventTemplate
import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.notifications.NotificationsHandler
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.store.DevicesRepo
import guru.screentime.android.repositories.store.ReposInvalidator
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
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

    init {
        // The eager delegates receive their instances from this injection, so it must run before
        // any callback touches them.
        Toothpick.openRootScope().inject(this)
    }

    @SuppressLint("CheckResult")
    override fun onDeletedMessages() {
        super.onDeletedMessages()

        // Waits for auth to be ready before checking the token. doOnTerminate invalidates the
        // repositories after both success and error, and a failure is only logged.
        auth.ready()
            .flatMap {
                AppUtils.checkUnmatchedToken(uuid, devicesRepo, api)
            }
            .doOnSuccess { eventLogger.add(EventTemplate("FCM", "onDeletedMessages unmatched token refresh")) }
            .doOnTerminate { invalidator.invalidate() }
            .subscribe({}, { Logger.w(TAG, "unmatched token refresh failed", it) })
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        data.forEach {
            Logger.v(TAG, "${it.key} = ${it.value}")
        }

        // A message without eventType is logged with a fresh NullPointerException, which supplies
        // a stack trace, and is then dropped.
        val type = data[TYPE_KEY]
        if (type == null) {
            Logger.w(TAG, "empty notification type", NullPointerException())
            return
        }

        when (type) {
            TYPE_NOTIFICATION_GENERIC ->
                notificationsHandler.showNotification(
                    NotificationsHandler.createDeepPushNotification(this, data),
                    data,
                )
            TYPE_NOTIFICATION_PREDEFINED ->
                notificationsHandler.handlePredefinedNotification(data)
            else -> {
                // Any other type, including the usage and device-delete types declared below, is
                // forwarded: the type goes to API_NOTIFICATIONS and the whole message to the
                // replaying stream.
                subject.onNext(type)
                subjectMessage.onNext(remoteMessage)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.i(TAG, "token refreshed")

        eventLogger.add(EventTemplate("FCM", "proactive token refresh"))

        // The upload is fire-and-forget: a failure is logged and not retried here.
        api.fcmTokenCreate(token).subscribe({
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
        private val subject: PublishSubject<String> = PublishSubject.create()
        /**
         * As a PublishSubject it gives subscribers only the types emitted after they subscribe,
         * including those sent by triggerLocalInvalidation.
         */
        val API_NOTIFICATIONS: Observable<String> = subject.subscribeOn(Schedulers.io())

        // full remote messages, replayed to late subscribers
        private val subjectMessage: PublishSubject<RemoteMessage> = PublishSubject.create()
        /**
         * The extra subscribe() connects the replay when the companion is initialised. From then
         * on every forwarded message is replayed to each later subscriber.
         */
        val API_NOTIFICATIONS_MESSAGE: Observable<RemoteMessage> = subjectMessage.replay().autoConnect().subscribeOn(Schedulers.io()).also { it.subscribe() }

        /**
         * Matches on the payload's eventType; a null argument selects messages that have no
         * eventType key.
         */
        fun observeMessage(eventType: String?): Observable<RemoteMessage> = API_NOTIFICATIONS_MESSAGE.filter { msg ->
            msg.data[TYPE_KEY] == eventType
        }

        /**
         * Manually send a local event type to API_NOTIFICATIONS subscribers
         */
        fun triggerLocalInvalidation(key: String) {
            Logger.v(TAG, "local $key")
            // Reaches only API_NOTIFICATIONS; nothing is added to the message stream.
            subject.onNext(key)
        }
    }
}
