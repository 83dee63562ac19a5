package guru.screentime.android.rx

import androidx.core.util.d_2

import ef.a_2

import g9.a0_2
import g9.g_2
import g9.i_2
import g9.n_2
import g9.o_2
import g9.r_2
import g9.s_2

import guru.screentime.android.logger.Logger

import java.util.concurrent.TimeUnit

import l9.h_2

/**
 * With the defaults, one retry after one second.
 */
class Retry(
        private val tag: String,
        private val errorFilter: h_2<Throwable, Boolean>?,
        private val retryCount: Int = 1,
        private val delay: Long = 1 /* sec */,
        private val delayTimeUnit: TimeUnit = TimeUnit.SECONDS
) {
    private fun flowableHandler(): h_2<i_2<Throwable>, a_2<*>?> {
        // Pairs each error with an attempt number from 1 to retryCount + 1; at MAX_VALUE it isn't
        // incremented, avoiding overflow.
        val handler = h_2<i_2<Throwable>, a_2<*>?> { errors ->
            i_2.w(
                    errors,
                    i_2.p(
                            1,
                            if (retryCount != Integer.MAX_VALUE)
                                retryCount + 1
                            else
                                retryCount
                    )
            ) { e, i -> d_2.a(e, i) }
                    .i { p ->
                        val throwable = p.a
                        // Shadows the property; this.retryCount is the limit. With a limit of 1,
                        // attempt 1 retries and attempt 2 fails.
                        val retryCount = p.b!!.toInt()

                        // Errors the filter rejects fail at once, with no delay.
                        if (!needHandling(throwable)) {
                            Logger.i("Retry", "skipped: $throwable")
                            i_2.g(throwable)
                        } else if (retryCount > this.retryCount) {
                            i_2.g(throwable)
                        } else {
                            Logger.d("Retry", "($retryCount of ${this.retryCount})")
                            i_2.u(delay, delayTimeUnit)
                        }
                    }
        }

        return handler
    }

    /**
     * A null filter retries every error; a filter that throws counts as no match, so the error is
     * passed on.
     */
    private fun needHandling(value: Throwable): Boolean {
        try {
            return null == errorFilter || errorFilter.apply(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Same rules as flowableHandler, for Observable sources.
     */
    private fun observableHandler(): h_2<o_2<Throwable>, r_2<*>?> {
        return h_2 { errors ->
            o_2.I0(
                    errors,
                    o_2.h0(
                            1,
                            if (retryCount != Integer.MAX_VALUE)
                                retryCount + 1
                            else
                                retryCount
                    )
            ) { e, i -> d_2.a(e, i) }
                    .J { p ->
                        val throwable = p.a
                        val retryCount = p.b!!.toInt()

                        if (!needHandling(throwable)) {
                            Logger.i("Retry", "skipped: $throwable")
                            o_2.E(throwable)
                        } else if (retryCount > this.retryCount) {
                            o_2.E(throwable)
                        } else {
                            Logger.d("Retry", "on $throwable for $tag ($retryCount of ${this.retryCount})")
                            o_2.D0(delay, delayTimeUnit)
                        }
                    }
        }
    }

    /**
     * Completable, Maybe and Single share the flowable handler; only Observable uses its own.
     */
    fun forCompletable(): g_2 {
        return g_2 { source -> source.n(flowableHandler()) }
    }

    fun <T> forMaybe(): n_2<T, T> {
        return n_2<T, T> { source -> source.t(flowableHandler()) }
    }

    fun <T> forObservable(): s_2<T, T> {
        return s_2<T, T> { source -> source.l0(observableHandler()) }
    }

    fun <T> forSingle(): a0_2<T, T> {
        return a0_2<T, T> { source -> source.C(flowableHandler()) }
    }
}
