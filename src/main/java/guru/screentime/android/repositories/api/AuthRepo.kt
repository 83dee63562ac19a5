/*
 * Keeps the API auth token both in memory and in SharedPreferences, and publishes a derived State
 * through a BehaviorSubject. The constructor loads any persisted token, seeds the subject, then
 * listens for an FCM "device.delete" notification that marks the account deleted. putToken is the
 * one write path, so every change is persisted and emitted together. Interceptors read token()
 * synchronously, while other callers wait on observe() or ready().
 */
package guru.screentime.android.repositories.api

import android.annotation.SuppressLint
import android.content.SharedPreferences

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.FcmService

import toothpick.InjectConstructor

@InjectConstructor
class AuthRepo(private val prefs: SharedPreferences) {
    companion object {
        const val TAG = "AuthRepo"
        private const val AUTH_TOKEN_PREFERENCE_KEY = "AUTH_TOKEN"
        private const val DELETED = ""
    }
    /**
     * Volatile so that token() calls on OkHttp threads see writes made on other threads, such as
     * the FCM callback.
     */
    @Volatile
    private var token : String? = null

    private val stateSubj: BehaviorSubject<State>

    /**
     * The token has to be loaded before the subject exists so its default matches the persisted
     * state. The listener starts last because setDeleted emits on stateSubj.
     */
    init {
        if (prefs.contains(AUTH_TOKEN_PREFERENCE_KEY)) {
            token = prefs.getString(AUTH_TOKEN_PREFERENCE_KEY, null)
        }
        stateSubj = BehaviorSubject.createDefault(mapToState())
        listenDeviceDeleteNotification()
    }

    @SuppressLint("CheckResult")
    private fun listenDeviceDeleteNotification() {
        FcmService.API_NOTIFICATIONS
            .filter { it == "device.delete" }
            .subscribe({
                setDeleted()
            }, {
                Logger.w(TAG, "Error listening API_NOTIFICATIONS", it)
            })
    }

    enum class State {
        NOT_AUTHENTICATED_YET,
        AUTHENTICATED,
        DELETED
    }

    /**
     * A null token gives NOT_AUTHENTICATED_YET, a stored empty token gives DELETED, and anything
     * else gives AUTHENTICATED.
     */
    private fun mapToState() : State {
        return token?.let {
            return if (it.isEmpty())
                State.DELETED
            else
                State.AUTHENTICATED
        } ?: State.NOT_AUTHENTICATED_YET
    }

    /**
     * Emits nothing until HostsProvider.validCached emits, then replays the current State and each
     * later change. An upstream error becomes a final NOT_AUTHENTICATED_YET.
     */
    fun observe(): Observable<State> = HostsProvider.validCached
        .concatMap {
            stateSubj.hide()
        }
        .onErrorReturnItem(State.NOT_AUTHENTICATED_YET)

    fun putToken(newToken: String?) {
        token = newToken
        // A null value removes the key, so putToken(null) also gives NOT_AUTHENTICATED_YET after a
        // restart. apply() writes to disk in the background.
        prefs.edit().putString(AUTH_TOKEN_PREFERENCE_KEY, newToken).apply()
        stateSubj.onNext(mapToState())
    }

    /**
     * Succeeds with Unit at the first AUTHENTICATED state. If observe ends before that,
     * firstOrError fails with NoSuchElementException.
     */
    fun ready(): Single<Unit> {
        return observe()
            .filter { it == State.AUTHENTICATED }
            .firstOrError()
            .map { Unit }
    }

    fun authenticated() = (token?.length ?: 0) > 0

    fun setDeleted() {
        putToken(DELETED)
    }

    fun token(): String? {
        return if (authenticated())
           token
            else null
    }
}
