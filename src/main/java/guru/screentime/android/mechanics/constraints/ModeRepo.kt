/*
 * Holds the current Mode and publishes each change through a BehaviorSubject. The mode starts as
 * ONBOARDING until the onboarding preferences are all configured, and as GUARDED otherwise. Auth
 * and subscription state set maxMode to GUARDED when the user is authenticated with an enabled
 * subscription, and to INACTIVE in any other case. That value is applied at once only while the
 * mode is primary. unlock either drops to INACTIVE or emits single packages, and lock goes back to
 * maxMode.
 */
package guru.screentime.android.mechanics.constraints

import android.annotation.SuppressLint

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.subjects.BehaviorSubject

import guru.screentime.android.common.MaybeException
import guru.screentime.android.logger.Logger
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.store.Repos
import guru.screentime.android.repositories.store.SubscriptionRepo
import guru.screentime.android.ui.onboarding.OnboardingPreferences

import toothpick.InjectConstructor

@InjectConstructor
class ModeRepo(

    private val auth: AuthRepo,
    var subscriptionRepo: SubscriptionRepo,
    preferences: OnboardingPreferences
) {

    @Volatile
    private var maxMode = Mode.GUARDED

    /**
     * A BehaviorSubject, so a new subscriber first gets the last package that was unlocked.
     */
    private val unlockedPackages = BehaviorSubject.create<String>()

    @Volatile
    var mode = if (!preferences.isAllConfigured()) Mode.ONBOARDING else Mode.GUARDED
    private val subj = BehaviorSubject.createDefault(mode)
    /**
     * New subscribers get the current mode at once.
     */
    val modes = subj
        .doOnNext { Logger.v(TAG, it.toString()) }

    init {
        observeAvailability()
    }

    @SuppressLint("CheckResult")
    private fun observeAvailability() {
        auth.observe()
            .switchMap {
                if (it == AuthRepo.State.AUTHENTICATED) {
                    subscriptionRepo.observe(Repos.SUBSCRIPTION.singleKey)
                        .map { status ->
                            when {
                                status.enabled() -> Mode.GUARDED
                                else -> Mode.INACTIVE
                            }
                        }
                } else {
                    Observable.just(Mode.INACTIVE)
                }
            }
            .subscribe(
                {
                    maxMode = it
                    // While in ONBOARDING the value is only stored, and lock applies it later.
                    if (mode.primary()) switchTo(maxMode)
                },
                { Logger.w(TAG, "Error listening subs", it) }
            )
    }

    private fun switchTo(new: Mode) {
        Logger.v(TAG, "transition ${mode.name} -> ${new.name}")
        // mode is set before the emission, so subscribers that read mode see the new value.
        mode = new
        subj.onNext(new)
    }

    fun unlock(vararg packages: String) {
        when {
            mode.primary() -> {
                // With no packages, everything is unlocked by switching to INACTIVE.
                if (packages.isEmpty()) {
                    switchTo(Mode.INACTIVE)
                } else packages.forEach { unlockedPackages.onNext(it) }
            }
            else -> {
                // Unlocking from ONBOARDING is reported and leaves the mode unchanged.
                MaybeException.throwSoftly(IllegalStateException("invalid transition from ${mode.name}"))
            }
        }
    }

    fun lock() {
        // Works from any mode, including ONBOARDING.
        switchTo(maxMode)
    }

    fun unlockedPackages(): Observable<String> = unlockedPackages

    companion object {
        const val TAG = "ModeRepo"
    }
}
