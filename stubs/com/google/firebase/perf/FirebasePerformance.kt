/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf is not served here),
 * with only the members the app calls. Its traces are timed on the device and logged instead of being
 * sent to the monitoring service.
 */
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {
    fun newTrace(name: String): Trace = Trace(name)

    companion object {
        private val instance = FirebasePerformance()

        // Firebase's throws without an initialized default FirebaseApp; this never does.
        @JvmStatic
        fun getInstance(): FirebasePerformance = instance

        @JvmStatic
        fun startTrace(name: String): Trace = instance.newTrace(name).also { it.start() }
    }
}
