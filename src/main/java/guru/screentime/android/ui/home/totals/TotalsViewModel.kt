/*
 * Builds the day and week screen-time totals for the device UUID and keeps them current. A timer
 * fires at once and then every Const.STAT_CACHE_TTL_MILLIS, rebuilding the time ranges and
 * switching to four repository streams. These cover today, yesterday at the same time, this week
 * and last week. Their latest sums merge into one Totals with percent changes, which is published
 * through the totals LiveData.
 */
package guru.screentime.android.ui.home.totals

import androidx.lifecycle.MutableLiveData
import guru.screentime.android.Const
import guru.screentime.android.platform.BaseViewModel
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.repositories.api.entities.UsagesSum
import guru.screentime.android.repositories.store.BoundedKey
import guru.screentime.android.repositories.store.Repos
import guru.screentime.android.repositories.store.UsagesSumRepo
import guru.screentime.usages.data.TimeRange
import io.reactivex.rxjava3.core.Observable
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.lang.Math.rint
import toothpick.ktp.KTP
import toothpick.ktp.delegate.eagerInject

class TotalsViewModel : BaseViewModel() {
    private val usagesSumRepo: UsagesSumRepo by eagerInject()
    private val uuidRepo: UuidRepo by eagerInject()

    data class Totals(
        val dayUsage: Duration,
        val dayPercent: Int,
        val weekUsage: Duration,
        val weekPercent: Int
    )

    val totals: MutableLiveData<Totals> = MutableLiveData()

    init {
        // The eagerInject repositories are filled here, so injection has to come before provide
        // starts the stream that reads them.
        KTP.openRootScope().inject(this)
        provide()
    }

    /**
     * Percent change of the daily average usage (rounded to whole minutes) from [prev] to [now].
     */
    private fun calcPercent(prev: UsagesSum, now: UsagesSum): Int {
        // Seconds are rounded to whole minutes and then averaged per day. For example, 7200 s over
        // 2 days gives 3600, and 5400 s over 1 day gives 5400, so the result is (5400 - 3600) /
        // 3600 * 100 = 50.
        val prevValue = 60.0 * rint(prev.total.seconds / 60.0) / prev.daysAccounted
        val nowValue = 60.0 * rint(now.total.seconds / 60.0) / now.daysAccounted
        // toInt truncates toward zero, so a change of -12.7 is returned as -12.
        if (prevValue <= 0) return 0 // avoid division by zero
        return ((nowValue - prevValue) / prevValue * 100).toInt()
    }

    private fun provide() {
        val totalsP = Observable.interval(0L,
            Const.STAT_CACHE_TTL_MILLIS, TimeUnit.MILLISECONDS)
            .switchMap { totalsSource() }

        bind(
            totalsP,
            { totals.value = it }
        ) {}
    }

    private fun totalsSource(): Observable<Totals> {
        val dayRange = TimeRange.today().roundTimes(10)
        val dayPreviousRange = TimeRange.yesterdayAtSameTime().roundTimes(10)
        val weekPreviousRange = TimeRange.previousWeek().roundTimes(10)
        val weekRange = TimeRange.weekRange().roundTimes(10)

        // combineLatest emits only after all four sums have arrived, and again whenever one of
        // them changes. The streams must stay in the same order as the lambda parameters, so the
        // week range is passed before the previous week.
        return Observable.combineLatest(
            usagesSumRepo.observe(
                BoundedKey(
                    Repos.USAGES_SUM,
                    uuidRepo.uuid,
                    dayRange.fromAsOffset(),
                    dayRange.toAsOffset()
                ).toKey()),
            usagesSumRepo.observe(
                BoundedKey(
                    Repos.USAGES_SUM,
                    uuidRepo.uuid,
                    dayPreviousRange.fromAsOffset(),
                    dayPreviousRange.toAsOffset()
                ).toKey()),
            usagesSumRepo.observe(
                BoundedKey(
                    Repos.USAGES_SUM,
                    uuidRepo.uuid,
                    weekRange.fromAsOffset(),
                    weekRange.toAsOffset()
                ).toKey()),
            usagesSumRepo.observe(
                BoundedKey(
                    Repos.USAGES_SUM,
                    uuidRepo.uuid,
                    weekPreviousRange.fromAsOffset(),
                    weekPreviousRange.toAsOffset()
                ).toKey()),
        ) { dayNow, dayPrev, weekNow, weekPrev ->
            Totals(
                dayNow.total,
                calcPercent(dayPrev, dayNow),
                weekNow.total,
                calcPercent(weekPrev, weekNow)
            )
        }
    }
}
