/*
 * Logs a runtime exception as a warning and swallows it; since FAIL_FAST is a constant false, the
 * throwing branch never runs.
 */
package guru.screentime.android.common

import guru.screentime.android.logger.Logger

object MaybeException {
    private const val FAIL_FAST = false
    private const val LOG_TAG = "MaybeException"

    fun throwSoftly(exception: RuntimeException) {
        if (FAIL_FAST) {
            Logger.i(LOG_TAG, "throw exception in debug mode $exception")
            throw exception
        } else {
            Logger.w(LOG_TAG, "swallowed exception in prod mode ", exception)
        }
    }
}
