/*
 * Builds the ongoing notification that a foreground service shows. It makes sure the notification
 * channel exists first and attaches a tap action that opens MainActivity.
 */
package guru.screentime.android.mechanics.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import guru.screentime.android.R
import guru.screentime.android.platform.notifications.NotificationsHandler
import guru.screentime.android.ui.home.MainActivity

class NotificationHelper {
  companion object {
    /**
     * Ongoing plus alert-once gives a persistent notification that makes no sound again when it is
     * rebuilt under the same id.
     */
    fun provideNotification(context: Context): Notification {

      // The channel has to exist before the notification is posted, because the builder below uses
      // the same R.string.channel_id.
      NotificationsHandler.maybeCreateChannel(
          context = context,
          idRes = R.string.channel_id,
          nameRes = R.string.channel_name,
          descRes = R.string.channel_description
      )

      // Intent to show notification
      val intent = Intent(context, MainActivity::class.java)
      // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls share one PendingIntent.
      // FLAG_IMMUTABLE stops the receiver from altering the intent.
      val pendingIntent = PendingIntent.getActivity(
          context,
          0, intent,
          PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
      )

      // Show notification
      return NotificationCompat.Builder(
          context,
          context.getString(R.string.channel_id)
      )
          .setContentIntent(pendingIntent)
          .setStyle(NotificationCompat.BigTextStyle())
          .setContentTitle(context.getString(R.string.constraintSrvNotificationTitle))
          .setContentText(context.getString(R.string.constraintSrvNotificationDescription))
          .setSmallIcon(R.drawable.ic_addiction_index)
          .setColor(context.resources.getColor(R.color.colorPrimary, null))
          .setOnlyAlertOnce(true)
          .setOngoing(true)
          .build()
    }
  }
}
