/*
 * Stand-in for Firebase Performance's Trace (firebase-perf is not served here), with only the members
 * the app calls: it measures the time from start() to stop(), counts its metrics, and logs the result
 * on stop() instead of sending it.
 */
package com.google.firebase.perf.metrics

import android.util.Log

class Trace internal constructor(val name: String) {
    private var startedAt = 0L
    private val metrics = mutableMapOf<String, Long>()

    /**
     * A second start restarts the clock; Firebase logs an error and ignores it.
     */
    @Synchronized
    fun start() {
        startedAt = System.nanoTime()
    }

    @Synchronized
    fun stop() {
        if (startedAt == 0L) return
        Log.d("FirebasePerformance", "$name: ${(System.nanoTime() - startedAt) / 1_000_000} ms $metrics")
        startedAt = 0L
    }

    @Synchronized
    fun incrementMetric(metricName: String, incrementBy: Long) {
        metrics[metricName] = (metrics[metricName] ?: 0L) + incrementBy
    }
}
