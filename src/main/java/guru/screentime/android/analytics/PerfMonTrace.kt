/*
 * Times stretches of work with a Firebase Performance trace: a trace starts on construction, and
 * each checkpoint stops it and starts the next. With a single key, the first checkpoint records
 * the key in SharedPreferences and no later trace starts, even in later runs. With reset events,
 * each emission starts a new trace.
 */
package guru.screentime.android.analytics

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

import guru.screentime.android.logger.Logger

import io.reactivex.rxjava3.core.Observable

import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider

class PerfMonTrace(private val name: String) {
    private var once: Boolean = false
    private val prefs: SharedPreferences by EagerDelegateProvider(SharedPreferences::class.java)
    private var singleKey: String? = null
    private var trace: Trace? = null

    constructor(name: String, singleKey: String) : this(name) {
        // This runs after init, so prefs is already injected and a trace already started.
        this.once = prefs.contains(singleKey)
        this.singleKey = singleKey
    }

    @SuppressLint("CheckResult")
    constructor(name: String, resetEvents: Observable<Unit>) : this(name) {
        resetEvents.subscribe {
            reset()
        }
    }

    init {
        KTP.openRootScope().inject(this)

        reset()
    }

    fun checkpoint() {
        if (once)return
        Logger.v("Trace", name)

        trace?.stop()
        reset()
        // Only a non-empty single key ends further tracing; plain traces keep cycling.
        once = !singleKey.isNullOrEmpty()
        singleKey?.let { prefs.edit().putString(it, "").apply() }
    }

    fun reset() {
        if (once)return

        trace =
            FirebasePerformance.getInstance()
                .newTrace(name)
                .also {
                    it.start()
                }
    }

    fun incMetric(name: String) = trace?.incrementMetric(name, 1)
}
