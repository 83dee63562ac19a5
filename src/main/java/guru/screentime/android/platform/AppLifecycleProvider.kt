/*
 * Turns process lifecycle callbacks into a stream: the constructor registers the instance with the
 * given owner, onStart and onStop push matching events into a relay, and onStart() exposes only
 * the ON_START events.
 */
package guru.screentime.android.platform

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class AppLifecycleProvider(processLifecycleOwner: LifecycleOwner) :
    DefaultLifecycleObserver {

    /**
     * A PublishRelay keeps no history, so subscribers see only events that arrive after they
     * subscribe.
     */
    private val appStatusSubject = PublishRelay.create<Lifecycle.Event>()

    init {
        processLifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        appStatusSubject.accept(Lifecycle.Event.ON_START)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        appStatusSubject.accept(Lifecycle.Event.ON_STOP)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Each call returns a new filtered view of the same relay; ON_STOP is pushed but never exposed
     * here.
     */
    fun onStart() : Observable<Lifecycle.Event>{
        return appStatusSubject.filter { Lifecycle.Event.ON_START == it }
    }

}
