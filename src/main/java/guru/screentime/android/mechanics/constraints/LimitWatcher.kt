/*
 * Watches one package at a time and tells a callback when that package's usage limits are reached.
 * A call to start cancels any earlier watch and then runs a check once a second. Each check loads
 * the app categories and the limits, works out today's usage totals, picks a Cause and logs a
 * LimitReason. The first result whose reached flag is set goes to the callback on the main thread,
 * and the watcher then cancels itself. Shared state is the upload minute counter, the latest usage
 * subject and the onboard list that persists between runs.
 */
package guru.screentime.android.mechanics.constraints

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.subjects.BehaviorSubject

import guru.screentime.android.common.Persistent
import guru.screentime.android.logger.Logger
import guru.screentime.android.repositories.store.AppCatRepo
import guru.screentime.android.repositories.store.AppRecord
import guru.screentime.android.repositories.store.LimitsRepo
import guru.screentime.android.rx.Disposer
import guru.screentime.usages.data.TimeRange
import guru.screentime.usages.read.UsageRepo
import guru.screentime.usages.upload.UsageUploadDispatcher

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.time.Duration
import java.util.concurrent.TimeUnit

import toothpick.InjectConstructor
import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider

@InjectConstructor
class LimitWatcher : Persistent {
    /**
     * Holds the last whole-minute count of general usage that was signalled. It starts at 0, so
     * nothing is sent until usage reaches one full minute.
     */
    private var currentThreshold: Long = 0L
    private var timerDisposable: Disposable? = null
    /**
     * This is a System.nanoTime reading, so it can only be compared with other nanoTime values and
     * not with wall-clock time.
     */
    private var lastUsageCalcTime: Long = 0
    private val disposer = Disposer()

    /**
     * A BehaviorSubject replays the most recent usage to each new subscriber.
     */
    private val lastCalculatedUsage = BehaviorSubject.create<CategorizedUsages>()

    /**
     * These delegates are filled when inject(this) runs in init.
     */
    private val usageRepo by EagerDelegateProvider(UsageRepo::class.java)
    private val limitsRepo by EagerDelegateProvider(LimitsRepo::class.java)
    private val appCatRepo by EagerDelegateProvider(AppCatRepo::class.java)
    private val exclusions by EagerDelegateProvider(AppExclusions::class.java)
    private val uploadDispatcher by EagerDelegateProvider(UsageUploadDispatcher::class.java)

    // Apps that are reported once with Cause.ONBOARD when no limit applies, then dropped from the list
    private var onboardApps: MutableList<String>

    init {
        // Injection must run before readObject or any check, because the repos come from the
        // delegates above.
        KTP.openRootScope().inject(this)
        // Falls back to the built-in list when nothing is stored under STORAGE_KEY. Removals are
        // written back, so each listed app yields ONBOARD at most once across restarts.
        onboardApps = readObject(
            STORAGE_KEY, mutableListOf(
                "com.google.android.youtube",
                "com.instagram.android",
                "com.instagram.lite",
                "com.snapchat.android",
                "com.facebook.katana",
                "com.facebook.lite",
                "com.zhiliaoapp.musically",
                "com.twitter.android",
                "com.pinterest",
                // Games
                "com.dts.freefiremax",
                "com.pubg.imobile",
                "com.activision.callofduty.shooter",
                "com.mojang.minecraftpe",
                "com.supercell.clashofclans",
                "com.roblox.client",
                "com.ea.gp.fifamobile",
                // OTT services
                "in.startv.hotstar",
                "com.mxtech.videoplayer.ad",
                "com.playit.videoplayer",
                "org.videolan.vlc",
                "com.jio.media.ondemand",
                "com.netflix.mediaclient"
            )
        )
    }

    /**
     * Integer division rounds down to minutes: 125,000 ms gives 2, so "usage_threshold 2" is
     * signalled once and the next signal comes at 3. Any change sends a signal, including a drop
     * to a lower count.
     */
    private fun checkUploadBatchThreshold(usage: Duration) {
        val batch = usage.toMillis() / 60_000
        if (batch != currentThreshold) {
            currentThreshold = batch
            uploadDispatcher.signal("usage_threshold $batch")
        }
    }

    /**
     * Besides returning the totals, this updates the upload minute counter, pushes the totals to
     * subscribers and records the time of the calculation.
     */
    private fun getUsages(
        pkg: String,
        usageRepo: UsageRepo,
        appCats: Map<String, AppRecord>,
        exclusions: AppExclusions,
    ): CategorizedUsages {
        val usages = calculateUsages(pkg, usageRepo, appCats, exclusions, TimeRange.today())
        checkUploadBatchThreshold(usages.general)
        lastCalculatedUsage.onNext(usages)
        lastUsageCalcTime = System.nanoTime()
        return usages
    }

    /**
     * Apps that have no category record are checked against the general category's extid.
     */
    private fun limitReached(targetPkg: String) =
        appCatRepo.get().flatMap { cats ->
            val targetCat = cats[targetPkg]?.category ?: CategoryName.general.extid
            limitsRepo.get().map { (general, categories, apps) ->
                val generalLimit = general.today().duration to general.today().enabled
                // A category or app that has no limit entry gets (ZERO, false), which is disabled
                // and so never matches below.
                val catLimit = categories.firstOrNull { it.category == targetCat }?.limits?.today()
                    ?.let { it.duration to it.enabled }
                    ?: (Duration.ZERO to false)
                val appLimit = apps.firstOrNull { it.packageName == targetPkg }?.limits?.today()
                    ?.let { it.duration to it.enabled }
                    ?: (Duration.ZERO to false)
                val limits = CategorizedLimits(generalLimit, catLimit, appLimit)
                // Usage is worked out on every check, even when a zero limit decides the result
                // alone, so the upload signal keeps moving.
                val usages = getUsages(targetPkg, usageRepo, cats, exclusions)

                // An enabled zero-length limit blocks at once; otherwise the usage has to exceed it
                val cause = when {
                    // Order decides the cause. All enabled zero limits come first, then overrun
                    // limits in general, category, app order. With a general limit of 2h and 2h01m
                    // used, the result is GENERAL even if the app limit is also overrun. The test
                    // is strict, so usage equal to a limit does not count.
                    limits.general.second && limits.general.first == Duration.ZERO -> Cause.GENERAL
                    limits.category.second && limits.category.first == Duration.ZERO -> Cause.CATEGORY
                    limits.app.second && limits.app.first == Duration.ZERO -> Cause.APP
                    limits.general.second && limits.general.first != Duration.ZERO && usages.general > limits.general.first -> Cause.GENERAL
                    limits.category.second && limits.category.first != Duration.ZERO && usages.category > limits.category.first -> Cause.CATEGORY
                    limits.app.second && limits.app.first != Duration.ZERO && usages.app > limits.app.first -> Cause.APP
                    // remove is true only if the package was still listed, so ONBOARD is given
                    // only when no limit applies, and only once per app.
                    onboardApps.remove(targetPkg) -> {
                        objectStorage().write(STORAGE_KEY, onboardApps)
                        Cause.ONBOARD
                    }
                    else -> null
                }

                // A LimitReason is built and logged on every check, whether or not any cause was
                // found.
                LimitReason(targetPkg, targetCat, usages, limits, cause).apply {
                    Logger.d("TrackingService", toString())
                }
            }
        }


    @Synchronized
    private fun scheduleChecks(targetPkg: String, onLimitReached: (LimitReason) -> Unit) {
        // The interval starts at once (delay 0). flatMapMaybe does not wait for a check to finish,
        // so a check that takes longer than a second can overlap the next one.
        timerDisposable = Observable.interval(
            0,
            CHECK_INTERVAL,
            TimeUnit.MILLISECONDS
        )
            .flatMapMaybe {
                // A failed check is logged and skipped, so the next tick checks again.
                limitReached(targetPkg)
                    .doOnError { Logger.w("TrackingService", "check error", it) }
                    .onErrorComplete()
            }
            .filter { it.reached }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // cancel runs after the callback, so one start gives at most one notification.
                    onLimitReached(it)
                    cancel()
                },
                { Logger.w("TrackingService", "check error", it) }
            )
    }

    @Synchronized
    fun cancel(): Boolean {
        // This is read before disposing, so the return value says whether a watch was running.
        // With no timer it is false.
        val isActive = timerDisposable?.let { !it.isDisposed } ?: false
        timerDisposable?.dispose()
        disposer.clearAll()
        return isActive
    }

    @Synchronized
    fun start(packageName: String, onLimitReached: (LimitReason) -> Unit) {
        // Cancelling first keeps a single timer alive and stops the old callback from firing.
        cancel()
        scheduleChecks(packageName, onLimitReached)
    }

    companion object {
        private const val CHECK_INTERVAL = 1_000L
        private const val STORAGE_KEY = "ONBOARDING_APPS"

        /**
         * Uses the settings package as the target. The category and app totals refer to that
         * package, or to the general category if it has no record.
         */
        fun calculateTodayUsages(
            usageRepo: UsageRepo,
            appCats: Map<String, AppRecord>,
            exclusions: AppExclusions,
        ): CategorizedUsages {
            return calculateUsages(
                "com.android.settings",
                usageRepo,
                appCats,
                exclusions,
                TimeRange.today()
            )
        }

        /**
         * The general total adds every app that is not in fromGeneral. The category total adds
         * apps whose own record has the target's category. The app total ignores exclusions. An
         * app with no record has a null category, so it never counts toward the category total,
         * even when an uncategorised target falls back to the general extid.
         */
        fun calculateUsages(
            packageName: String,
            usageRepo: UsageRepo,
            appCats: Map<String, AppRecord>,
            exclusions: AppExclusions,
            range: TimeRange,
        ): CategorizedUsages {
            val cat = appCats[packageName]?.category ?: CategoryName.general.extid
            val usages = usageRepo.getUsageStats(range).first
            var generalMillis = 0L
            var appMillis = 0L
            var catMillis = 0L
            usages.forEach { usage ->
                val duration = usage.totalMillis
                val calculateForGeneral = !exclusions.fromGeneral.contains(usage.packageName)
                val calculateForCat = !exclusions.fromCat.contains(usage.packageName)

                if (calculateForGeneral) generalMillis += duration
                if (calculateForCat && cat == appCats[usage.packageName]?.category) catMillis += duration
                if (usage.packageName == packageName) appMillis += duration
            }
            return CategorizedUsages(
                Duration.ofMillis(generalMillis),
                Duration.ofMillis(catMillis),
                Duration.ofMillis(appMillis)
            )
        }
    }
}
