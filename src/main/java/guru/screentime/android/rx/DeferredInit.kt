/*
 * Provides a shared one-shot signal that fires three seconds after the auth repo reports ready.
 */
package guru.screentime.android.rx

import guru.screentime.android.repositories.api.AuthRepo

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import toothpick.InjectConstructor

@InjectConstructor
class DeferredInit(
        authRepo: AuthRepo
) {
    /**
     * replay(1).autoConnect() subscribes upstream once, on first use, and replays the value to
     * later subscribers.
     */
    val trigger: Single<Unit> =
            authRepo.ready()
                .toObservable()
                .delay(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .replay(1)
                .autoConnect()
                .firstOrError()
}
