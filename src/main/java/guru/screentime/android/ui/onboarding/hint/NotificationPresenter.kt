/*
 * Shows a hint as a high-priority, auto-cancelling notification. Tapping it opens the hint's
 * target screen, or the onboarding activity when none is given, and posting it puts the host
 * service in the foreground. The hints channel is created in the constructor, before any
 * notification is posted to it. The presenter acts only on Android Q and later.
 */
package guru.screentime.android.ui.onboarding.hint

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import guru.screentime.android.R
import guru.screentime.android.platform.notifications.Id
import guru.screentime.android.platform.notifications.NotificationsHandler
import guru.screentime.android.ui.onboarding.OnboardingActivity

class NotificationPresenter(private val host : Service) : HintPresenter {
    init {
        NotificationsHandler.maybeCreateChannel(
            host,
            R.string.hints_channel_id,
            R.string.hints_channel_name,
            R.string.hints_channel_description
        )
    }

    private data class Hint(
        @StringRes val titleRes : Int,
        @StringRes val descriptionRes : Int,
        val intent: Intent?
    )

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun showInternal(hint: Hint) {
        val defaultIntent = Intent(host, OnboardingActivity::class.java)
        /**
         * Because the request code is always 0, an intent that matches a previous one by
         * filterEquals reuses the same PendingIntent. FLAG_UPDATE_CURRENT then replaces its
         * extras, and FLAG_IMMUTABLE stops the receiver from filling in or changing them.
         */
        val pendingIntent = PendingIntent.getActivity(host, 0, hint.intent ?: defaultIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat.Builder(host, host.getString(R.string.hints_channel_id))
            .setSmallIcon(R.drawable.ic_hourglass_started)
            .setContentTitle(host.getString(hint.titleRes))
            .setContentText(host.getString(hint.descriptionRes))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_NAVIGATION)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle())
            .setAutoCancel(true)
        val notification = builder.build()
        /**
         * The fixed id Id.HINT means each hint replaces the last. It also makes the service
         * foreground, and onDestroy cancels the same id.
         */
        host.startForeground(Id.HINT, notification)
    }

    override fun show(@StringRes titleRes: Int, @StringRes descriptionRes: Int, intent: Intent?) {
        // Below Q the overlay presenter handles hints, so this one does nothing there. The check
        // also meets the RequiresApi requirement of showInternal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { return }
        val hint = Hint(titleRes, descriptionRes, intent)
        showInternal(hint)
    }

    override fun onDestroy() {
        NotificationManagerCompat.from(host).cancel(Id.HINT)
    }
}
