/*
 * Feeds the home screen's weekly usage graph and the user's week and range selections. Nothing is
 * loaded until provideUsages is called. It binds dataSourceInternal, which on each timer tick
 * re-subscribes to limits and daily usages. combineBreakdowns turns each pair into weeks of seven
 * day columns, which are posted to data. Repositories are injected from the root scope in init,
 * before any method can run.
 */
package guru.screentime.android.ui.home

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import guru.screentime.android.Const
import guru.screentime.android.common.MaybeException
import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.BaseViewModel
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.repositories.api.entities.DailyUsage
import guru.screentime.android.repositories.api.entities.Usage
import guru.screentime.android.repositories.api.entities.WeeklyLimits
import guru.screentime.android.repositories.store.BoundedKey
import guru.screentime.android.repositories.store.LimitsRepo
import guru.screentime.android.repositories.store.LocalUsagesDailyRepo
import guru.screentime.android.repositories.store.Repos
import guru.screentime.android.ui.home.graph.AppMetaCategory
import guru.screentime.android.ui.home.graph.ColumnData
import guru.screentime.android.ui.home.graph.ColumnData.WeeklyGraphData
import io.reactivex.rxjava3.core.Observable
import java.time.DateTimeException
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider

class HomeDataViewModel : BaseViewModel() {
    companion object {
        /**
         * Sums usage durations per AppMetaCategory, and every category is present in the result.
         * An unused category maps to zero, and a null list yields all zeros. Example: usages of 5
         * and 10 minutes in one category give 15 minutes for it.
         */
        fun usagesByMetaCategories(inUsages: List<Usage>?): Map<AppMetaCategory, Duration> {
            val usages = mutableMapOf<AppMetaCategory, Duration>()
            enumValues<AppMetaCategory>().forEach { usages[it] = Duration.ZERO }

            inUsages?.forEach { usage ->
                // determine category, add value of duration to previous...
                val category = AppMetaCategory.from(usage)
                // The map is prefilled with every category, so this lookup always finds a value
                // and the zero fallback is not reached.
                val newDuration = usages[category]?.plus(usage.duration) ?: Duration.ZERO
                usages.put(category, newDuration)
            }
            return usages
        }
    }

    private val data = MutableLiveData<List<WeeklyGraphData>>()
    private val selectedWeek = MutableLiveData<List<Usage>>()
    private val selectedRange = MutableLiveData<List<Usage>>()

    private val limitsRepo: LimitsRepo by EagerDelegateProvider(LimitsRepo::class.java)
    private val usages: LocalUsagesDailyRepo by EagerDelegateProvider(LocalUsagesDailyRepo::class.java)
    private val uuidRepo: UuidRepo by EagerDelegateProvider(UuidRepo::class.java)
    private val preferences: SharedPreferences by EagerDelegateProvider(
        SharedPreferences::class.java
    )

    init {
        KTP.openRootScope().inject(this)
    }

    /**
     * Emits only non-empty week lists, so observers of data never receive an empty graph.
     */
    private fun dataSourceInternal(): Observable<List<WeeklyGraphData>> {
        return Observable.interval(0L, Const.APPSTAT_PULL_INTERVAL_SECONDS, TimeUnit.SECONDS)
            .switchMap {
                Observable.combineLatest(
                    limitsRepo.observe(),
                    usages.observe(BoundedKey.wide(Repos.USAGES_DAILY_LOCAL, uuidRepo.get()).toKey()),
                    { (weeklyLimits), dailyUsages ->
                        val key = BoundedKey.startWide().toLocalDate()
                        // The date from BoundedKey.startWide is week 0, day 0, and every column
                        // index below is counted from it.
                        combineBreakdowns(key, weeklyLimits, dailyUsages)
                    }
                )
            }
            .filter { weeklyGraphData -> weeklyGraphData.isNotEmpty() }
    }

    /**
     * Combine limits and usages into full graph
     */
    private fun combineBreakdowns(
        date: LocalDate, limits: WeeklyLimits, usage: List<DailyUsage>
    ): List<WeeklyGraphData> {
        // Indexed by day offset 0 to 6 within a week, the same index the columns use below.
        val weeklyPlannedCols = limits.toList()
        // The list must not be empty, because last() throws on an empty list. Example: date on
        // the 1st and last usage on the 15th give 2 whole weeks, so 3 week entries.
        val weekCols = date.until(usage.last().date, ChronoUnit.WEEKS).toInt() + 1

        // one entry per week, each holding 7 day columns
        val weeks = ArrayList<WeeklyGraphData>(weekCols)

        // prefill every week with empty usage
        for (i in 0 until weekCols) {
            val week = WeeklyGraphData()
            for (j in 0..6) {
                // Example: week i = 1 and day j = 3 give the date 10 days after date.
                val key = date.plus(i.toLong(), ChronoUnit.WEEKS).plus(j.toLong(), ChronoUnit.DAYS)
                // Starting each column with an empty usage list lets days without data still show
                // their planned limit.
                week.add(ColumnData.calculate(key, weeklyPlannedCols[j], emptyList()))
            }
            weeks.add(week)
        }

        // replace the prefilled day columns with the real usage
        usage.forEach { (day, dayUsage) ->
            val week = date.until(day, ChronoUnit.WEEKS).toInt()
            // Example: a day 10 days after date lands in week 1 at index 3.
            val i = (date.until(day, ChronoUnit.DAYS) % 7).toInt() // 7 days in a week
            // Days before date give negative indices, so they are reported through throwSoftly
            // instead of being written into the list.
            if (week >= 0 && i >= 0) {
                weeks[week][i] = ColumnData.calculate(day, weeklyPlannedCols[i], dayUsage)
            } else {
                MaybeException.throwSoftly(
                    DateTimeException("wrong comparison: $week, $i; from = $date with to = $day")
                )
            }
        }
        return weeks
    }

    /**
     * Returns the loaded week whose first column date equals dataKey. It gives null when nothing
     * is loaded or no week matches.
     */
    fun getWeekStartedOn(dataKey: LocalDate): WeeklyGraphData? {
        return try {
            onData().value?.firstOrNull { it[0].date == dataKey }
        } catch (e: NoSuchElementException) {
            null
        } catch (e: NullPointerException) {
            null
        }
    }

    fun selectRange(data: List<Usage>) {
        // Sorted with the longest usage first.
        selectedRange.value = data.sortedByDescending { it.duration }
    }

    /**
     * Selecting a week also makes it the current range, so both LiveData values update together.
     */
    fun selectWeek(data: List<Usage>) {
        selectedWeek.value = data
        selectRange(data)
    }

    fun onData(): LiveData<List<WeeklyGraphData>> = data
    fun onRangeSelected(): LiveData<List<Usage>> = selectedRange
    fun onWeekSelected(): LiveData<List<Usage>> = selectedWeek

    fun provideUsages() {
        io {
            // Each emitted week list replaces the value of data, and stream errors are only logged
            // under the tag HDVM.
            bind(dataSourceInternal(), {
                this.data.value = it
            }, {
                Logger.w("HDVM", "calc error", it)
            })
        }
    }
}
