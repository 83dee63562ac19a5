/*
 * Every pull interval this view model reads today's app usage and joins it with the
 * category-to-app mapping and the stored limits. It builds one list of per-category contexts and
 * one list of per-app contexts, and publishes both through single-shot events. Each event carries
 * the same whole-second figure taken from the leading category. The repositories are injected in
 * init, and provideContexts must be called to start the polling.
 */
package guru.screentime.android.ui.home

import androidx.lifecycle.LiveData
import guru.screentime.android.Const
import guru.screentime.android.common.SingleLiveEvent
import guru.screentime.android.mechanics.constraints.Category
import guru.screentime.android.mechanics.constraints.CategoryExtids
import guru.screentime.android.mechanics.constraints.CategoryName
import guru.screentime.android.platform.BaseViewModel
import guru.screentime.android.repositories.api.entities.AppLimit
import guru.screentime.android.repositories.api.entities.CatLimit
import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.repositories.store.CatAppRepo
import guru.screentime.android.repositories.store.LimitsRepo
import guru.screentime.usages.data.AppRecordDto
import guru.screentime.usages.data.AppUsage
import guru.screentime.usages.data.TimeRange
import guru.screentime.usages.read.UsageRepo
import guru.screentime.usages.upload.DeviceAppsUploader
import io.reactivex.rxjava3.core.Observable
import java.time.Duration
import java.util.concurrent.TimeUnit
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

class StatsViewModel : BaseViewModel() {

    private val catAppRepo: CatAppRepo by inject()
    private val limitsRepo: LimitsRepo by inject()
    private val usageRepo: UsageRepo by inject()
    private val installedSource: DeviceAppsUploader by inject()

    private val _catContext = SingleLiveEvent<Pair<List<CategoryUsageContext>, Long>>()
    val catContext: LiveData<Pair<List<CategoryUsageContext>, Long>> = _catContext

    private val _appContext = SingleLiveEvent<Pair<List<AppsStatsContext>, Long>>()
    internal val appContext: LiveData<Pair<List<AppsStatsContext>, Long>> = _appContext

    private fun appsContexts(todayAppUsages: List<AppUsage>): Observable<List<AppsStatsContext>> {
        val limitedApps: Observable<Map<String, AppLimit>> =
            limitsRepo.observe().map { limitList -> limitList.apps.associateBy { it.packageName } }
        val allApps = installedSource.installedList.toObservable()
        // combineLatest emits only after both the limits and the installed list have produced a
        // value, then re-emits whenever limits change.
        return Observable.combineLatest(limitedApps, allApps) { limited, installed -> Pair(limited, installed) }
            .map { (appsMap, installed) -> mapToAppsContexts(appsMap, installed, todayAppUsages) }
    }

    private fun catsContexts(todayUsages: List<AppUsage>): Observable<List<CategoryUsageContext>> {
        // The limits value is destructured into general limits and per-category limits.
        return Observable.combineLatest(
            catAppRepo.observe(),
            limitsRepo.observe()
        ) { catsApps, (generalLimits, categoryLimits) ->
            val catLimits = categoryLimits
                // give all commons the same limit
                .plus(CatLimit(CategoryName.general.extid, generalLimits))
            // The general limit is appended last, so firstOrNull in mapToCategoriesContexts picks
            // an existing general-named category limit over it.
            mapToCategoriesContexts(
                todayUsages.associateBy { it.packageName },
                catsApps,
                catLimits
            )
        }
    }

    private fun mapToAppsContexts(
        appsMap: Map<String, AppLimit>,
        installedApps: List<AppRecordDto>,
        todayAppUsages: List<AppUsage>
    ): List<AppsStatsContext> {
        val usedAppPackages = mutableSetOf<String>()
        val res = mutableListOf<AppsStatsContext>()
        // Apps used today come first, longest use first. Installed apps without usage follow
        // alphabetically. For example, usages {B: 3 min, A: 9 min} plus installed C and D give A,
        // B, C, D.
        val allAppUsages = todayAppUsages.sortedByDescending { it.totalMillis }
        usedAppPackages.addAll(allAppUsages.map { it.packageName })
        res.addAll(allAppUsages
            .map {
                AppsStatsContext(
                    it.packageName,
                    it.appTitle,
                    Duration.ofMillis(it.totalMillis),
                    appsMap[it.packageName]?.limits?.today() ?: DayLimit.unlimited
                )
            }
        )
        // The installed list is filtered against the used packages, so an app with usage appears
        // only once.
        val nonUsedApps = installedApps
            .filter { !usedAppPackages.contains(it.packageName) }
            .sortedBy { it.title }
            .map {
                AppsStatsContext(
                    it.packageName,
                    it.title,
                    Duration.ZERO,
                    appsMap[it.packageName]?.limits?.today() ?: DayLimit.unlimited
                )
            }
        res.addAll(nonUsedApps)
        return res
    }

    private fun mapToCategoriesContexts(
        usages: Map<String, AppUsage>,
        catsApps: Map<String, Category>,
        limits: List<CatLimit>
    ): List<CategoryUsageContext> {
        val catsApps = catsApps.toMutableMap()
        // The general category is replaced by the union of every category's apps. Any general
        // entry already in the map is overwritten.
        catsApps[CategoryName.general.extid] =
            Category(CategoryName.general, catsApps.values.flatMap { it.apps }.toSet())
        val catsUsages = catsApps.toMap()
        return CategoryExtids
            .ordered()
            .map { catExt ->
                val categoryLimit = limits.firstOrNull { l ->
                    l.category == catExt.name
                }
                // An ordered category with no entry in the map yields null and is dropped by
                // filterNotNull.
                catsUsages[catExt.name]?.let { category ->
                    val categoryUsages = category.packages.mapNotNull { usages[it] }
                    val catTimeMillis = categoryUsages.sumOf { it.totalMillis }
                    val catTime = Duration.ofMillis(catTimeMillis)
                    // The last field joins the titles of at most seven apps, taken in order of
                    // most use.
                    CategoryUsageContext(
                        category,
                        catTime,
                        categoryLimit?.limits?.today() ?: DayLimit.unlimited,
                        categoryUsages
                            .sortedByDescending { it.totalMillis }
                            .take(7)
                            .joinToString { it.appTitle }
                    )
                }
            }
            .filterNotNull()
            .sortedByDescending { it.duration }
    }

    init {
        // Injecting here resolves the delegated repository fields from the root scope before any
        // method uses them.
        KTP.openRootScope().inject(this)
    }

    fun provideContexts() {
        // The interval starts at zero, so the first pull happens immediately. switchMap disposes
        // the previous tick's combined stream, so only the newest usage snapshot feeds the
        // results.
        val resultEvery5Sec = Observable.interval(0L, Const.APPSTAT_PULL_INTERVAL_SECONDS, TimeUnit.SECONDS)
            .switchMap<Pair<List<CategoryUsageContext>, List<AppsStatsContext>>> {
                // Only the first component of the usage-stats pair is used.
                val usagesList = usageRepo.getUsageStats(TimeRange.today()).first
                return@switchMap Observable.combineLatest(
                    catsContexts(usagesList),
                    appsContexts(usagesList)
                ) { cats, apps ->
                    Pair(cats, apps)
                }
            }
        bind(resultEvery5Sec, {
            // The category list is sorted by descending duration, so this is the largest
            // category's time in whole seconds.
            val totalCategoryUsage = it.first.first().duration.seconds
            _catContext.setValue(it.first to totalCategoryUsage)
            _appContext.setValue(it.second to totalCategoryUsage)
        }, {
        })
    }

}
