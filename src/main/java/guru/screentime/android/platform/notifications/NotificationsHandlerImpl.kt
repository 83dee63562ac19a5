/*
 * Both entry points end in notify, which makes sure the channel exists, attaches its id to the
 * builder and posts the notification. Predefined and generic pushes use separate fixed ids, so one
 * kind never replaces the other.
 */
package guru.screentime.android.platform.notifications

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import guru.screentime.android.R

/**
 * Shows the communication pushes FcmService hands over: on the app's channel, one notification id
 * per kind, so a newer push of the same kind replaces the shown one.
 */
class NotificationsHandlerImpl(private val context: Context) : NotificationsHandler {

    override fun handlePredefinedNotification(payload: Map<String, String>) {
        // The predefined texts come as resource names (title_loc_key, body_loc_key) with their args.
        notify(NotificationsHandler.createDeepPushNotification(context, payload), Id.COMMUNICATION_PREDEFINED)
    }

    override fun showNotification(notification: NotificationCompat.Builder, payload: Map<String, String>) {
        notify(notification, Id.COMMUNICATION_GENERIC)
    }

    @SuppressLint("MissingPermission")
    private fun notify(notification: NotificationCompat.Builder, id: Int) {
        // This runs before every post, so the channel already exists when the notification names
        // it, even on the first push.
        NotificationsHandler.maybeCreateChannel(
            context, R.string.channel_id, R.string.channel_name, R.string.channel_description
        )
        // The builder is changed in place, so a builder passed to showNotification comes back with
        // this channel set.
        notification.setChannelId(context.getString(R.string.channel_id))
        NotificationManagerCompat.from(context).notify(id, notification.build())
    }
}
