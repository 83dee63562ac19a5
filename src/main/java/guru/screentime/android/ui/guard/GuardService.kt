/*
 * Runs a started service that puts an overlay on screen for a LimitReason. showOverlay packs the
 * reason into the start intent, onStartCommand unpacks it and chooses the overlay by its cause,
 * and stop ends the service.
 */
package guru.screentime.android.ui.guard

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Parcelable
import guru.screentime.android.mechanics.constraints.Cause
import guru.screentime.android.mechanics.constraints.LimitReason

class GuardService : Service() {
    companion object {
        /**
         * Extra key for the LimitReason. showOverlay writes it and onStartCommand reads it, so
         * both must use this constant.
         */
        const val REASON = "extraLimitReason"

        @JvmStatic
        fun showOverlay(context: Context, reason: LimitReason) {
            val intent = Intent(context, GuardService::class.java).apply {
                putExtra(REASON, reason)
            }
            context.startService(intent)
        }

        fun stop(context: Context) {
            val intent = Intent(context, GuardService::class.java)
            context.stopService(intent)
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val reason = intent.getParcelableExtra<Parcelable>(REASON) as LimitReason

        // A null cause shows no overlay, yet the service stays started until stop is called.
        if (reason.cause != null) {
            val overlay = when (reason.cause) {
                Cause.GENERAL, Cause.APP, Cause.CATEGORY -> GuardLimitOverlay(applicationContext)
                // Onboarding gets its own overlay, while the other three causes share the limit
                // overlay.
                Cause.ONBOARD -> GuardOnboardOverlay(applicationContext)
            }

            overlay.show(reason)
        }

        // If we get killed, after returning from here, restart
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent): IBinder? = null
}
