/*
 * Wraps RxJava retryWhen with a bounded, delayed retry policy for Completable, Maybe, Observable
 * and Single. Each upstream error is paired with its attempt number and checked against an
 * optional filter. It is then either delayed by a timer, which makes retryWhen resubscribe the
 * source, or passed downstream as the final error. Completable, Maybe and Single use the
 * Flowable-based handler and Observable uses the Observable-based one; both apply the same rules.
 */
package guru.screentime.android.rx

import androidx.core.util.Pair

import org.reactivestreams.Publisher

import io.reactivex.rxjava3.core.CompletableTransformer
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.MaybeTransformer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.functions.Function

import guru.screentime.android.logger.Logger

import java.util.concurrent.TimeUnit


/**
 * retryCount is the number of delayed resubscriptions before giving up; with 0, the first error is
 * passed straight through.
 */
class Retry(
        private val tag: String,
        private val errorFilter: Function<Throwable, Boolean>?,
        private val retryCount: Int = 1,
        private val delay: Long = 1 /* sec */,
        private val delayTimeUnit: TimeUnit = TimeUnit.SECONDS
) {
    /**
     * Zipping errors with a range numbers each error from 1. The range stops at retryCount + 1,
     * except for Integer.MAX_VALUE, where adding one would overflow into a negative count.
     */
    private fun flowableHandler(): Function<Flowable<Throwable>, Publisher<*>> {
        return Function<Flowable<Throwable>, Publisher<*>> { errors ->
            Flowable.zip(
                    errors,
                    Flowable.range(
                            1,
                            if (retryCount != Integer.MAX_VALUE)
                                retryCount + 1
                            else
                                retryCount
                    )
            ) { e, i -> Pair.create(e, i) }
                    .flatMap { p ->
                        val throwable = p.first
                        // The attempt number counts from 1. With a retryCount of 1,
                        // attempt 1 retries and attempt 2 fails.
                        val attempt = p.second!!

                        if (!needHandling(throwable)) {
                            Logger.i("Retry", "skipped: $throwable")
                            Flowable.error<Any>(throwable)
                        } else if (attempt > retryCount) {
                            // Example with retryCount 2: errors 1 and 2 each wait for the delay
                            // and resubscribe, while error 3 has attempt 3 > 2 and ends the stream
                            // with that error.
                            Flowable.error<Any>(throwable)
                        } else {
                            Logger.d("Retry", "($attempt of $retryCount)")
                            // The timer's single item is what tells retryWhen to resubscribe once
                            // the delay has passed.
                            Flowable.timer(delay, delayTimeUnit)
                        }
                    }
        }
    }

    /**
     * With no filter every error is retried. A filter that throws is logged and treated as false,
     * so the error passes through without a retry.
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
     * Same policy as flowableHandler, built on Observable because Observable.retryWhen takes an
     * Observable-based handler.
     */
    private fun observableHandler(): Function<Observable<Throwable>, ObservableSource<*>> {
        return Function { errors ->
            Observable.zip(
                    errors,
                    Observable.range(
                            1,
                            if (retryCount != Integer.MAX_VALUE)
                                retryCount + 1
                            else
                                retryCount
                    )
            ) { e, i -> Pair.create(e, i) }
                    .flatMap { p ->
                        val throwable = p.first
                        // As in flowableHandler, attempts count from 1, and the attempt after the
                        // last retry fails.
                        val attempt = p.second!!

                        if (!needHandling(throwable)) {
                            Logger.i("Retry", "skipped: $throwable")
                            Observable.error<Any>(throwable)
                        } else if (attempt > retryCount) {
                            Observable.error<Any>(throwable)
                        } else {
                            Logger.d("Retry", "on $throwable for $tag ($attempt of $retryCount)")
                            Observable.timer(delay, delayTimeUnit)
                        }
                    }
        }
    }

    /**
     * Each call builds a new transformer with its own handler function; the error numbering starts
     * again for every source it is applied to.
     */
    fun forCompletable(): CompletableTransformer {
        return CompletableTransformer { source -> source.retryWhen(flowableHandler()) }
    }

    fun <T : Any> forMaybe(): MaybeTransformer<T, T> {
        return MaybeTransformer<T, T> { source -> source.retryWhen(flowableHandler()) }
    }

    fun <T : Any> forObservable(): ObservableTransformer<T, T> {
        return ObservableTransformer<T, T> { source -> source.retryWhen(observableHandler()) }
    }

    fun <T : Any> forSingle(): SingleTransformer<T, T> {
        return SingleTransformer<T, T> { source -> source.retryWhen(flowableHandler()) }
    }
}
