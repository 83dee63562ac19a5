/*
 * Stores onboarding progress in the private "onboarding" preferences: the current stage and a
 * completion flag. Completing clears the stage, sets the flag and emits on a subject that
 * onAllConfigured exposes.
 */
package guru.screentime.android.ui.onboarding

import android.content.Context
import guru.screentime.android.logger.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class OnboardingPreferences(ctx: Context) {

    var allConfigured: PublishSubject<Unit> = PublishSubject.create<Unit>()

    private val delegate = ctx.getSharedPreferences("onboarding", Context.MODE_PRIVATE)

    companion object {
        private const val CURRENT_SCREEN_KEY = "current_screen"
        private const val IS_ALL_CONFIGURED_KEY = "is_all_configured"
    }

    val isAllConfiguredStored: Boolean
        get() = delegate.getBoolean(IS_ALL_CONFIGURED_KEY, false)

    fun isAllConfigured() = isAllConfiguredStored

    fun onAllConfigured(): Observable<Unit> {
        // Once stored, a new subscriber gets the event at once, then any later ones.
        if (isAllConfiguredStored) return this.allConfigured.startWithItem(Unit)
        return this.allConfigured
    }

    /**
     * Saved as the enum ordinal, with -1 for null, so reordering OnboardingStage constants changes
     * what stored values mean.
     */
    var stage: OnboardingStage?
        set(value) {
            delegate.edit().putInt(CURRENT_SCREEN_KEY, value?.ordinal ?: -1).apply()
        }
        get() {
            val ordinal = delegate.getInt(CURRENT_SCREEN_KEY, -1)
            return if (ordinal == -1) null else OnboardingStage.values()[ordinal]
        }

    fun setAllConfigured() {
        Logger.d("OnboardingPreferences", "setAllConfigured")
        // Both changes go in one edit so they are committed together; apply writes to disk
        // asynchronously, but later reads already see the new values.
        delegate.edit().remove(CURRENT_SCREEN_KEY).putBoolean(IS_ALL_CONFIGURED_KEY, true).apply()
        // A PublishSubject reaches only current subscribers; later ones rely on the stored flag.
        allConfigured.onNext(Unit)
    }

}
