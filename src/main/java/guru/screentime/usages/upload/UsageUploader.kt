/*
 * Decides which per-app daily usages to send. It takes the span from the last successful upload to
 * now, splits it into days, reads each day from UsageRepo and drops entries whose total matches
 * what was sent before. The last-upload time and the sent map are both written only in
 * doOnComplete, so a failed send leaves them unchanged and the next call covers the same span
 * again.
 */
package guru.screentime.usages.upload

import android.content.SharedPreferences
import guru.screentime.usages.data.AppUsage
import guru.screentime.usages.data.TimeRange
import guru.screentime.usages.misc.Logger
import guru.screentime.usages.misc.Persister
import guru.screentime.usages.read.UsageRepo
import io.reactivex.rxjava3.core.Completable

/**
 * Uploads the per-app usage of each day since the last upload (the past week the first time),
 * one entry per app and day; an entry already sent with the same time is not sent again. The app
 * supplies [send] (its UsageUploaderWrapper).
 */
abstract class UsageUploader(
    private val usageRepo: UsageRepo,
    private val prefs: SharedPreferences,
    private val persister: Persister,
    private val logger: Logger
) {
    protected abstract fun send(usages: List<AppUsage>): Completable

    fun upload(): Completable = Completable.defer {
        // now is read once, so the span read here and the time stored after success are the same
        // instant, and the next run starts exactly there.
        val now = System.currentTimeMillis()
        // With no stored time, the span starts at the beginning of TimeRange.weekRange().
        val from = prefs.getLong(KEY_LAST_UPLOAD, TimeRange.weekRange().from)
        // Each day interval contributes the first element of getUsageStats' result, and all the
        // days are flattened into one list.
        val usages = TimeRange(from, now).asDaysIntervals().flatMap { usageRepo.getUsageStats(it).first }
        val sent = persister.readObject(TAG, KEY_SENT, HashMap<String, Long>())
        // An entry is sent when its key is new or its total differs. For example, an app-day
        // stored as 600000 ms is skipped at 600000 ms but sent again at 660000 ms.
        val changed = usages.filter { sent[key(it)] != it.totalMillis }
        logger.v(TAG, "${changed.size} of ${usages.size} usages to send")
        if (changed.isEmpty()) Completable.complete()
        else send(changed).doOnComplete {
            prefs.edit().putLong(KEY_LAST_UPLOAD, now).apply()
            // The stored map is replaced by this run's entries, not merged with the older ones.
            persister.writeObject(TAG, KEY_SENT, HashMap(usages.associate { key(it) to it.totalMillis }))
        }
    }

    /**
     * The key joins the package and the day's start time, as "pkg|from", so one app has one key
     * per day.
     */
    private fun key(usage: AppUsage) = "${usage.packageName}|${usage.timeRange.from}"

    companion object {
        const val TAG = "UsageUploader"
        private const val KEY_LAST_UPLOAD = "usages.lastUpload"
        private const val KEY_SENT = "SENT"
    }
}
