/*
 * Base view model that runs Rx work on the io scheduler and reports progress, errors and
 * completion to the UI through LiveData. Each bind posts to progress on subscribe, delivers
 * results on the main thread and keeps the subscription in disposer until onCleared. Errors are
 * logged and pushed to error, which handleErrors lets a fragment turn into a snackbar.
 */
package guru.screentime.android.platform

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import guru.screentime.android.common.Persistent
import guru.screentime.android.common.SingleLiveEvent
import guru.screentime.android.logger.Logger
import guru.screentime.android.rx.Disposer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import toothpick.Toothpick

open class BaseViewModel: ViewModel(), Persistent {
    protected val disposer = Disposer()

    protected val progress = SingleLiveEvent<Unit>()
    protected val proceed = SingleLiveEvent<Unit>()
    protected val error = SingleLiveEvent<Throwable>()

    protected fun io(runnable: Runnable?) {
        // A null runnable throws NullPointerException; the scheduled task is kept in disposer so
        // onCleared can cancel it.
        disposer.add(Schedulers.io().scheduleDirect(runnable!!))
    }

    fun <T : Any> bind(
        observable: Observable<T>,
        onNext: Consumer<in T> =  Consumer {},
        onError: Consumer<in Throwable> = Consumer {},
        onComplete: Action = Action{}
    ) : Disposable {
        return disposer.bind(observable
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { progress.postValue(Unit) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, {
                try {
                    onError.accept(it)
                } catch (e: Exception) {
                    commonErrorHandling(e)
                } finally {
                    commonErrorHandling(it)
                }
            }, onComplete))
    }

    private fun commonErrorHandling(e: Throwable) {
        Logger.w("BaseVM", "error in bind", e)
        // setValue needs the main thread; this holds because both callers run inside the subscribe
        // error callback, which observeOn moves to the main thread.
        error.value = e
    }

    fun <T : Any> bind(single: Single<T>, onNext: Consumer<in T>, onError: Consumer<in Throwable>)
            = bind(single.toObservable(), onNext, onError)

    override fun onCleared() {
        disposer.clearAll()
        Toothpick.release(Toothpick.openRootScope())
        super.onCleared()
    }

    fun onProceed() : LiveData<Unit> = proceed

    fun bind(completable: Completable, onComplete: Action, onError: Consumer<in Throwable>) =
            bind(completable.toObservable<Any>(), {}, onError, onComplete)

    fun handleErrors(fragment: BaseFragment) {
        onError().observe(fragment.viewLifecycleOwner) { fragment.onError(it) }
    }

    fun onInProgress() : LiveData<Unit> = progress
    fun onError() : LiveData<Throwable> = error
}
