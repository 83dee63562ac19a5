package guru.screentime.usages.misc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

internal object RxBroadcastReceiver {
    /**
     * Emits an event each time the filter accepts an announcement broadcast by the system.
     *
     * @param context The Android context used to register for `BroadcastReceiver` notifications
     * @param filter Specifies which broadcast events are relevant
     */
    fun observe(context: Context, filter: IntentFilter): Observable<Intent> {
        // Each subscription registers its own receiver, so no broadcasts are delivered before
        // subscribe.
        return Observable.create<Intent> { emitter ->
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    emitter.onNext(intent)
                }
            }
            context.registerReceiver(receiver, filter)
            // Unregistering only on dispose keeps the context from holding the receiver, and a
            // second unregister would throw.
            emitter.setCancellable { context.unregisterReceiver(receiver) }
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(AndroidSchedulers.mainThread())
    }
}
