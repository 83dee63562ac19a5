package guru.screentime.android.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import guru.screentime.android.logger.Logger

import java.util.concurrent.atomic.AtomicBoolean


/**
 * A lifecycle-aware observable that delivers each value set or posted at most once.
 *
 * Note that only one observer is going to be notified of changes.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * Set on every set or post and cleared by the first delivery, so a value is not re-delivered
     * when an observer resubscribes.
     */
    private val mPending = AtomicBoolean(false)

    override fun observe(
        owner: LifecycleOwner,
        observer: Observer<in T>
    ) {
        if (hasObservers()) {
            Logger.i(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Forward a value only if it has not been delivered yet
        super.observe(
            owner,
            Observer { t ->
                if (mPending.compareAndSet(true, false)) {
                    // Only the wrapper that wins compareAndSet forwards the value, so with several
                    // observers just one gets it.
                    observer.onChanged(t)
                }
            }
        )
    }

    override fun postValue(value: T) {
        if (!hasActiveObservers()) {
            Logger.i(TAG, "posting a value w/o observers, it may lead to inconsistency with shared viewmodels")
        }
        mPending.set(true)
        super.postValue(value)
    }

    override fun setValue(t: T?) {
        // Values of type Unit skip the warning.
        if (!hasActiveObservers() && t !is Unit) {
            Logger.i(TAG, "posting a value w/o observers, it may lead to inconsistency with shared viewmodels")
        }
        mPending.set(true)
        super.setValue(t)
    }

    /**
     * Emits a null value, for events without payload.
     */
    fun call() {
        // A null payload still marks the event pending, so observers receive null once.
        value = null
    }

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
