/*
 * Feeds the home screen's today panel with two results: total general usage today paired with
 * today's general limit, and this week's addiction index with its percent change from the previous
 * week. Each provide method merges two Rx streams with combineLatest and publishes through bind.
 * Empty error handlers drop failures, so the LiveData values keep their last state.
 */
package guru.screentime.android.ui.home.today

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import guru.screentime.android.mechanics.constraints.AppExclusions
import guru.screentime.android.mechanics.constraints.LimitWatcher
import guru.screentime.android.platform.BaseViewModel
import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.repositories.store.AddictionIndexRepo
import guru.screentime.android.repositories.store.AppCatRepo
import guru.screentime.android.repositories.store.LimitsRepo
import guru.screentime.usages.data.TimeRange
import guru.screentime.usages.read.UsageRepo
import io.reactivex.rxjava3.core.Observable
import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider
import java.time.Duration

class TodayStatViewModel : BaseViewModel() {

    private val usageRepo: UsageRepo by EagerDelegateProvider(UsageRepo::class.java)
    private val appCatRepo: AppCatRepo by EagerDelegateProvider(AppCatRepo::class.java)
    private val limitsRepo: LimitsRepo by EagerDelegateProvider(LimitsRepo::class.java)
    private val exclusions: AppExclusions by EagerDelegateProvider(AppExclusions::class.java)

    private val _stats = MutableLiveData<Pair<Duration, DayLimit>>()

    internal val stats: LiveData<Pair<Duration, DayLimit>> = _stats

    private val _index = MutableLiveData<AddictionIndexRepo.Value>()

    internal val index: LiveData<AddictionIndexRepo.Value> = _index

    /**
     * Set from the same emission as index, but unlike the other outputs it is exposed as mutable.
     */
    val addictionPercent = MutableLiveData<Int>()

    fun provideAddictionPercent() {
        val repo = AddictionIndexRepo()
        // combineLatest emits only after both weeks have produced a value, then again whenever
        // either week changes.
        bind(Observable.combineLatest(
            repo.observe(TimeRange.weekRange().roundTimes(10)),
            repo.observe(TimeRange.previousWeek().roundTimes(10))
        ) { current: AddictionIndexRepo.Value, prev: AddictionIndexRepo.Value ->
            // Percent change of this week's index against the previous week
            current to when {
                // A previous index of zero or less would divide by zero or flip the sign, so it
                // gives 0. For example, prev 40 and current 50 give (50-40)*100/40 = 25, and toInt
                // truncates toward zero, so -12.5 becomes -12.
                prev.index <= 0.0F -> 0
                else -> ((current.index - prev.index) * 100f / prev.index).toInt()
            }
        }, { (index, percent) ->
            _index.value = index
            // Both values come from one combined emission, so the index and the percent always
            // describe the same pair of weeks.
            addictionPercent.value = percent
        }) { }
    }

    internal fun provideTodayStat() {
        // Usage is recomputed each time the category list emits, while a limit change on its own
        // pairs the new limit with the last computed usage.
        bind(Observable.combineLatest(
            appCatRepo.observe().map { cats -> LimitWatcher.calculateTodayUsages(usageRepo, cats, exclusions).general },
            limitsRepo.observe().map { it.general.today() }
        ) { usage: Duration, limit: DayLimit -> usage to limit }, { _stats.value = it }, { })
    }

    /**
     * Fills the delegated repositories from the root scope, and the provide methods depend on this
     * having run.
     */
    init {
        KTP.openRootScope().inject(this)
    }

}
