package guru.screentime.android.mechanics.constraints

import android.annotation.SuppressLint

import g9.o_2

import ga.a_2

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

    /**
     * Highest mode the auth and subscription state allow; lock() returns to it.
     */
    @Volatile
    private var maxMode = Mode.GUARDED

    private val unlockedPackages = a_2.M0<String>()

    /**
     * Stays ONBOARDING until setup is complete, otherwise GUARDED until subscription state
     * arrives.
     */
    @Volatile
    var mode = if (!preferences.isAllConfigured()) Mode.ONBOARDING else Mode.GUARDED
    private val subj = a_2.N0(mode)
    val modes = subj
        .y { Logger.v(TAG, it.toString()) }

    init {
        observeAvailability()
    }

    @SuppressLint("CheckResult")
    private fun observeAvailability() {
        auth.observe()
            .x0 {
                // Unauthenticated always means INACTIVE; authenticated follows the subscription
                // status.
                if (it == AuthRepo.State.AUTHENTICATED) {
                    subscriptionRepo.observe(Repos.SUBSCRIPTION.singleKey)
                        .b0 { status ->
                            when {
                                status.enabled() -> Mode.GUARDED
                                else -> Mode.INACTIVE
                            }
                        }
                } else {
                    o_2.Z(Mode.INACTIVE)
                }
            }
            .s0(
                {
                    maxMode = it
                    // During onboarding only maxMode is recorded; the visible mode does not
                    // change.
                    if (mode.primary()) switchTo(maxMode)
                },
                { Logger.w(TAG, "Error listening subs", it) }
            )
    }

    private fun switchTo(new: Mode) {
        Logger.v(TAG, "transition ${mode.name} -> ${new.name}")
        mode = new
        subj.c(new)
    }

    fun unlock(vararg packages: String) {
        when {
            mode.primary() -> {
                // No packages unlocks everything; named packages are published one by one and the
                // mode stays.
                if (packages.isEmpty()) {
                    switchTo(Mode.INACTIVE)
                } else packages.forEach { unlockedPackages.c(it) }
            }
            else -> {
                MaybeException.throwSoftly(IllegalStateException("invalid transition from ${mode.name}"))
            }
        }
    }

    fun lock() {
        // Also leaves ONBOARDING, since no primary check is made here.
        switchTo(maxMode)
    }

    fun unlockedPackages(): o_2<String> = unlockedPackages

    companion object {
        const val TAG = "ModeRepo"
    }
}
