/*
 * Shows and hides onboarding hints through service intents. The companion builders pack the title
 * and description resource ids, an optional target screen intent and an optional output choice
 * into extras, and onStartCommand unpacks them and passes them to the overlay presenter or the
 * notification presenter. Both presenters are created in onCreate and released in onDestroy, so a
 * hint is shown only while the service runs, and hide stops the service to remove it. When no
 * output is given, Android versions below Q get the overlay and later versions get the
 * notification.
 */
package guru.screentime.android.ui.onboarding.hint

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.annotation.StringRes

class HintService : Service() {

    companion object {
        private const val TITLE_RES_KEY = "title"
        private const val DESCRIPTION_RES_KEY = "description"
        private const val TARGET_SCREEN_INTENT_KEY = "intent"
        private const val OUTPUT = "output"
        private const val OVERLAY = "overlay"
        private const val NOTIFICATION = "notification"

        /**
         * The output extra is left unset here, so onStartCommand picks a presenter by SDK version.
         */
        fun basicIntent(
            context : Context,
            @StringRes titleRes : Int,
            @StringRes description : Int,
            targetScreen : Intent?
        ) : Intent {
            val intent = Intent(context, HintService::class.java)
            intent.putExtra(TITLE_RES_KEY, titleRes)
            intent.putExtra(DESCRIPTION_RES_KEY, description)
            intent.putExtra(TARGET_SCREEN_INTENT_KEY, targetScreen)
            return intent
        }

        fun show(
            context : Context,
            @StringRes titleRes : Int,
            @StringRes descriptionRes : Int,
            targetScreen : Intent?
        ) {
            val intent = basicIntent(context, titleRes, descriptionRes, targetScreen)
            context.startService(intent)
        }

        fun showNotification(
            context: Context,
            @StringRes titleRes: Int,
            @StringRes descriptionRes: Int,
            targetScreen: Intent?
        ) {
            val intent = basicIntent(context, titleRes, descriptionRes, targetScreen)
            intent.putExtra(OUTPUT, NOTIFICATION)
            context.startService(intent)
        }

        fun showOverlay(
            context: Context,
            @StringRes titleRes: Int,
            @StringRes descriptionRes: Int,
            targetScreen: Intent?
        ) {
            val intent = basicIntent(context, titleRes, descriptionRes, targetScreen)
            intent.putExtra(OUTPUT, OVERLAY)
            context.startService(intent)
        }

        /**
         * Stopping the service runs onDestroy, which tears down both presenters.
         */
        fun hide(context: Context) {
            context.stopService(Intent(context, HintService::class.java))
        }
    }

    private var overlayPresenter : HintPresenter? = null
    private var notificationPresenter: HintPresenter? = null

    override fun onCreate() {
        super.onCreate()
        overlayPresenter = OverlayPresenter(this)
        notificationPresenter = NotificationPresenter(this)
    }

    override fun onDestroy() {
        overlayPresenter?.onDestroy()
        overlayPresenter = null
        notificationPresenter?.onDestroy()
        notificationPresenter = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // There is nothing to show without extras, and START_NOT_STICKY keeps the system from
        // restarting the service for this call.
        if (intent == null) { return START_NOT_STICKY }
        val titleRes = intent.getIntExtra(TITLE_RES_KEY, 0)
        val descriptionRes = intent.getIntExtra(DESCRIPTION_RES_KEY, 0)
        val targetScreen : Intent? = intent.getParcelableExtra(TARGET_SCREEN_INTENT_KEY)
        // An explicit output takes priority over the version check. For example, with no output on
        // API 28 the overlay is chosen, while an explicit "notification" on API 28 reaches
        // NotificationPresenter, which returns without showing anything below Q.
        val presenter = when {
            OVERLAY == intent.getStringExtra(OUTPUT) -> overlayPresenter
            NOTIFICATION == intent.getStringExtra(OUTPUT) -> notificationPresenter
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> overlayPresenter
            else -> notificationPresenter
        }
        presenter?.show(titleRes, descriptionRes, targetScreen)
        // If the process is killed, the system restarts the service with the last intent, so the
        // hint is shown again.
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent): IBinder? { return null }
}
