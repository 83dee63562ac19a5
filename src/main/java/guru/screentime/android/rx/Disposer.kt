package guru.screentime.android.rx

import j9.a_2
import j9.b_2

/**
 * Helper to clear disposables
 */
class Disposer {
    private val compositeDisposable = a_2()

    fun add(vararg disposables: b_2) {
        compositeDisposable.d(*disposables)
    }

    /**
     * Returns the same disposable so the caller can keep it after it is tracked.
     */
    fun bind(disposable: b_2): b_2 {
        compositeDisposable.a(disposable)
        return disposable
    }

    fun clearAll() {
        compositeDisposable.e()
    }

    /**
     * The io result is tracked too, so clearAll also covers it.
     */
    fun io(ioOp: Runnable): Boolean {
        return compositeDisposable.a(fa.a_2.b().c(ioOp))
    }
}
