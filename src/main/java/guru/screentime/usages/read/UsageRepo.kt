package guru.screentime.usages.read

import android.annotation.SuppressLint
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import guru.screentime.usages.data.AppUsage
import guru.screentime.usages.data.TimeRange
import guru.screentime.usages.misc.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.time.Instant

/** Non suspending wrapper for [UsageStatsManager]. */
class UsageRepo(
        ctx: Context,
        private val packageResolvingErrorListener: PackageResolvingErrorListener,
        exclusions: ExclusionsListProvider,
        shutdownRegistrator: ShutdownRegistrator
) {
    // Ranges when the device was powered off
    private val ranges: List<TimeRange> = shutdownRegistrator.getShutdownRanges(ctx)

    /**
     * Connection of the [weekUsage] stream, disposed by [disposeWeekUsage]
     */
    private var disposable: Disposable? = null

    private val usageStatsManager: UsageStatsManager = ctx.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    private val packageManager: PackageManager = ctx.packageManager
    /**
     * Both outcomes are cached, so PackageManager is asked once per package for the lifetime of
     * this repo.
     */
    private val hasLaunchIntent: MutableSet<String> = HashSet()
    private val noLaunchIntent: MutableSet<String> = HashSet()

    /** App name-by-package [android.content.pm.PackageManager] responses caching */
    private val namesMapping: HashMap<String, String> = HashMap()

    /** App category-extension caching */
    private val appCatMapping: HashMap<String, String?> = HashMap()

    /** User-edited list of excluded packages caching */
    private var exclusionList: List<String> = ArrayList()

    var logger: Logger = Logger.DEFAULT

    private fun isActivityLifecycleAffectingEvent(event: UsageEvents.Event): Boolean {
        return when (event.eventType) {
            UsageEvents.Event.ACTIVITY_RESUMED, UsageEvents.Event.ACTIVITY_PAUSED -> true
            // DEVICE_SHUTDOWN and DEVICE_STARTUP exist only from Android Q, so earlier versions
            // keep only activity events.
            UsageEvents.Event.DEVICE_SHUTDOWN, UsageEvents.Event.DEVICE_STARTUP -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            else -> false
        }
    }

    private fun isLaunchable(packageName: String): Boolean {
        if (hasLaunchIntent.contains(packageName)) {
            return true
        }
        if (noLaunchIntent.contains(packageName)) {
            return false
        }
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        // A launch intent without CATEGORY_LAUNCHER counts as not launchable.
        if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            hasLaunchIntent.add(packageName)
            return true
        } else {
            noLaunchIntent.add(packageName)
            return false
        }
    }

    /**
     * Checks whether the event is a device power event (from the system package), or an activity
     *   lifecycle event of a package that should be processed.
     */
    private fun isUsageAppEvent(event: UsageEvents.Event): Boolean {
        val packageName = event.packageName
        val powerEvent = event.eventType == UsageEvents.Event.DEVICE_SHUTDOWN || event.eventType == UsageEvents.Event.DEVICE_STARTUP
        return isActivityLifecycleAffectingEvent(event) && (powerEvent || shouldBeProcessed(packageName))
    }

    @SuppressLint("CheckResult")
    private fun listenExclusionList(provider: ExclusionsListProvider) {
        provider.providePackagesExclusions().subscribe({ exclusionList = it }
        ) { e: Throwable -> logger.w(TAG, "Error listen UsagesExclusionListRepo", e) }
    }

    fun appTitleByPackage(packageName: String): String {
        if (namesMapping.containsKey(packageName)) {
            // An empty string is cached for unknown packages so the lookup is not retried.
            return namesMapping[packageName] ?: ""
        }
        try {
            val ai: ApplicationInfo = packageManager.getApplicationInfo(packageName, 0)
            return packageManager.getApplicationLabel(ai).toString().also { namesMapping[packageName] = it }
        } catch (e: PackageManager.NameNotFoundException) {
            namesMapping[packageName] = ""
        }
        return ""
    }

    fun getUsageStats(range: TimeRange): Pair<List<AppUsage>, AppUsage?> {
        val events: UsageEvents = usageStatsManager.queryEvents(range.from, range.to)
        return calculateAppsUsage(events, range)
    }

    /**
     * Returns per-app usage with powered-off ranges subtracted, plus the app left resumed after
     * the last event, or null.
     */
    private fun calculateAppsUsage(events: UsageEvents, range: TimeRange): Pair<List<AppUsage>, AppUsage?> {
        val appsUsages: HashMap<String, AppUsage> = HashMap()
        val eventsList = mutableListOf<UsageEvents.Event>()
        // Only shutdown ranges overlapping the queried range are subtracted.
        val offRanges = ranges
                .filter { range.intersects(it) }
        while (events.hasNextEvent()) {
            // A new Event is needed each time because getNextEvent fills the given object and the
            // list keeps the reference.
            val evt = UsageEvents.Event()
            events.getNextEvent(evt)
            if (isUsageAppEvent(evt)) {
                eventsList.add(evt)
            }
        }
        var lastAppUsage: AppUsage? = null
        // Whether the last update of lastAppUsage left it resumed
        var isResumed = false
        val size = eventsList.size
        var i = 0
        events@ while (i < size) {
            val evt = eventsList[i]
            // Shutdown closes the last app and skips everything up to DEVICE_STARTUP; with no
            // startup, processing stops and nothing stays resumed. A startup with no shutdown
            // before it is skipped alone.
            if (evt.eventType == UsageEvents.Event.DEVICE_SHUTDOWN || evt.eventType == UsageEvents.Event.DEVICE_STARTUP) {
                lastAppUsage?.update(evt, false)
                while (i < size) {
                    val e = eventsList[i]
                    if (e.eventType == UsageEvents.Event.DEVICE_STARTUP) {
                        lastAppUsage?.update(e, false)
                        i++
                        isResumed = false
                        continue@events
                    }
                    ++i
                }
                isResumed = false
                break
            }

            val pkg = evt.packageName
            // Events without a package name are skipped but still advance i.
            pkg?.let { packageName ->
                val appUsage = appsUsages.getOrPut(packageName) {
                    fillAppUsage(packageName, range)
                }
                // Remember the last app to update it on device shutdown and startup
                lastAppUsage = appUsage
                // This result decides whether lastAppUsage is returned as still running.
                isResumed = appUsage.update(evt, i == size - 1)
            }
            ++i
        }
        return appsUsages.values
                .map { it.subtractRanges(offRanges) }
                .let { Pair(it, if (isResumed) lastAppUsage else null) }
    }

    /**
     * Fill new [AppUsage] with app name and category extension id. Values of app name
     *   and category are cached from the value returned from [PackageManager].
     */
    private fun fillAppUsage(packageName: String, range: TimeRange): AppUsage {
        var thisAppName: String? = namesMapping[packageName]
        var thisAppCat: String? = appCatMapping[packageName]
        return if (thisAppCat != null && thisAppName != null) {
            // No need to query PackageManager by the application with such package name
            AppUsage(thisAppName, packageName, range, thisAppCat)
        } else try {
            val ai = packageManager.getApplicationInfo(packageName, 0)
            if (thisAppName == null) {
                thisAppName = packageManager.getApplicationLabel(ai).toString()
                namesMapping[packageName] = thisAppName
            }
            if (thisAppCat == null) {
                thisAppCat = ai.categoryExtId()
                appCatMapping[packageName] = thisAppCat
            }
            AppUsage(thisAppName, packageName, range, thisAppCat)
        } catch (e: PackageManager.NameNotFoundException) {
            // Unresolved packages are reported, and appTitleByPackage then returns UNKNOWN_APP
            // from the cache.
            packageResolvingErrorListener.accept(packageName)
            namesMapping[packageName] = UNKNOWN_APP
            appCatMapping[packageName] = thisAppCat
            AppUsage(UNKNOWN_APP, packageName, range, null)
        }
    }

    /**
     * Returns filtered events from the last period milliseconds, e.g. 60000 covers the past
     * minute.
     */
    fun lastEvents(period: Long): List<UsageEvents.Event> {
        val now = Instant.now()
        val prev = now.minusMillis(period)
        val events: UsageEvents = usageStatsManager
                .queryEvents(prev.toEpochMilli(), now.toEpochMilli())
        val eventsList = mutableListOf<UsageEvents.Event>()
        while (events.hasNextEvent()) {
            val evt = UsageEvents.Event()
            events.getNextEvent(evt)
            if (!isUsageAppEvent(evt)) {
                continue
            }
            eventsList.add(evt)
        }
        return eventsList
    }

    fun shouldBeProcessed(packageName: String): Boolean {
        // The cheap name check runs first so launcher packages never reach PackageManager.
        return !packageName.contains("launcher")
                && shouldTreatAsLaunchable(packageName)
                && !exclusionList.contains(packageName)
    }

    /**
     * Treats the package as launchable if it has a launcher intent.
     */
    private fun shouldTreatAsLaunchable(packageName: String): Boolean {
        return isLaunchable(packageName)
    }

    /**
     * Week usage recalculated on each update of the exclusions list,
     *   replaying the last value to new subscribers
     */
    val weekUsage: Observable<List<AppUsage>> = exclusions
            .providePackagesExclusions()
            .map { getUsageStats(TimeRange.weekRange()) }
            .map { it.first }
            .replay(1)
            .autoConnect(1) { disposable = it }

    fun disposeWeekUsage() {
        // Does nothing before weekUsage gets its first subscriber, because disposable is set only
        // on connect.
        disposable?.dispose()
    }

    init {
        // Runs after the property initialisers above, so logger and exclusionList exist when the
        // first list arrives.
        listenExclusionList(exclusions)
    }

    companion object {
        /**
         * Also names the SharedPreferences file and persister scope used by ShutdownRegistrator.
         */
        const val TAG = "UsageRepo"
        private const val UNKNOWN_APP = "Unknown"
    }
}
