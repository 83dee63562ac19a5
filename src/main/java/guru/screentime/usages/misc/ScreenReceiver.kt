/*
 * Turns screen on/off broadcasts into Rx streams. observe first emits the PowerManager's current
 * interactive state, then true for each SCREEN_ON and false for each SCREEN_OFF, dropping repeats
 * so subscribers see only changes. observeLocks and observeUnlocks expose the raw intents.
 */
package guru.screentime.usages.misc

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import io.reactivex.rxjava3.core.Observable

class ScreenReceiver {
    /**
     * Example: the screen is already on, then SCREEN_ON arrives; true, true collapses to a single
     * true.
     */
    fun observe(context: Context): Observable<Boolean>
        = Observable
            .merge(Observable.fromCallable { isScreenOn(context) },
                watch(context, Intent.ACTION_SCREEN_ON).map { true },
                watch(context, Intent.ACTION_SCREEN_OFF).map { false })
            .distinctUntilChanged()

    fun watch(context: Context, intentAction: String): Observable<Intent>
        = RxBroadcastReceiver.observe(context, IntentFilter(intentAction))

    fun isScreenOn(context: Context): Boolean
        = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive

    fun observeLocks(context: Context): Observable<Intent>
        = watch(context, Intent.ACTION_SCREEN_OFF)

    fun observeUnlocks(context: Context): Observable<Intent>
        = watch(context, Intent.ACTION_SCREEN_ON)
}
