/*
 * Collects subscriptions in one composite so a caller can cancel them together.
 */
package guru.screentime.android.rx

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Helper to clear disposables
 */
class Disposer {
    private val compositeDisposable = CompositeDisposable()

    fun add(vararg disposables: Disposable) {
        compositeDisposable.addAll(*disposables)
    }

    /**
     * Returns the same disposable so that tracking can be chained where the subscription is made.
     */
    fun bind(disposable: Disposable): Disposable {
        compositeDisposable.add(disposable)
        return disposable
    }

    /**
     * clear disposes everything held but keeps the composite usable, so later adds still take
     * effect.
     */
    fun clearAll() {
        compositeDisposable.clear()
    }

    /**
     * Runs the task on the IO scheduler and tracks it, so clearAll cancels it if it has not yet
     * run.
     */
    fun io(ioOp: Runnable): Boolean {
        return compositeDisposable.add(Schedulers.io().scheduleDirect(ioOp))
    }
}
