/*
 * Reports whether the week's summed app usage, read from UsageRepo, is over seven hours. The
 * result is replayed to later subscribers. The first subscriber makes the upstream connection, and
 * that connection is kept so dispose() can end it.
 */
package guru.screentime.android.ui.onboarding.motivation

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import guru.screentime.usages.data.AppUsage
import guru.screentime.usages.read.UsageRepo

import java.time.Duration

import toothpick.InjectConstructor

@InjectConstructor
class MotivationRepo(
    private val usageRepo: UsageRepo,
) {

    internal val motivationAvailable: Observable<Boolean>
    private var disposable: Disposable? = null

    /**
     * toHours truncates, so 7 h 59 min gives false and 8 h gives true.
     */
    init {
        // Available once the weekly usage exceeds 7 hours
        motivationAvailable = usageRepo.weekUsage
            .map { usages: List<AppUsage> ->
                usages.fold(0L) { acc, usage -> acc + usage.totalMillis }
            }
            .map { totalMillis -> Duration.ofMillis(totalMillis).toHours() > 7 }
            .replay(1)
            .autoConnect(1) { d -> disposable = d }
    }

    fun dispose() {
        disposable?.dispose()
        usageRepo.disposeWeekUsage()
    }
}
