/*
 * Records power-off periods as TimeRanges and keeps those that ended within the last seven days.
 * On a shutdown broadcast, onReceive stores the current time in shared preferences. On boot, or at
 * any later getShutdownRanges call, that timestamp is paired with the current time, removed, and
 * appended to the persisted list. The persister comes lazily from the application context, so
 * initPersister must run before any read or write.
 */
package guru.screentime.usages.read

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import guru.screentime.usages.data.TimeRange
import guru.screentime.usages.misc.Persister
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.function.Supplier
import java.util.stream.Collectors

// To determine the ranges when the device was powered off:
// - ACTION_SHUTDOWN and ACTION_BOOT_COMPLETED used to know the range
//   of the previous session when device was powered off
// - the range starts at the shutdown timestamp saved in the storage, managed by the class
class ShutdownRegistrator : BroadcastReceiver() {

    companion object {
        private const val KEY_TIMESTAMP = "SHUTDOWN_TIMESTAMP"
        private const val KEY_RANGES = "SHUTDOWN_RANGES"
        /**
         * Matches the standard shutdown action plus the QUICKBOOT_POWEROFF action string.
         */
        private val FILTER = IntentFilter(Intent.ACTION_SHUTDOWN)
                .also {
                    it.addAction("android.intent.action.QUICKBOOT_POWEROFF")
                }
    }

    /**
     * lateinit: any member that touches it must call initPersister first.
     */
    private lateinit var persister: Persister

    private fun initPersister(context: Context) {
        // Resolved once per receiver instance; later calls reuse it.
        if (!this::persister.isInitialized) {
            persister = try {
                (context.applicationContext as Supplier<Persister>).get()
            } catch (e: ClassCastException) {
                throw IllegalStateException("App MUST implement Supplier<Persister> to this receiver be properly initialized from manifest", e)
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    fun getShutdownRanges(context: Context): List<TimeRange> {
        // Locking on the application context serialises reading the timestamp, removing it and
        // writing the list, so two callers cannot both append the same range.
        synchronized(context.applicationContext) {
            initPersister(context)
            val sp = context.getSharedPreferences(UsageRepo.TAG, Context.MODE_PRIVATE)
            val ranges = persister.readObject<ArrayList<TimeRange>>(UsageRepo.TAG, KEY_RANGES, ArrayList())
            if (sp.contains(KEY_TIMESTAMP)) {
                // The range ends now, so it is closed by the first call after boot.
                val range = TimeRange(sp.getLong(KEY_TIMESTAMP, 0), System.currentTimeMillis())
                // commit writes synchronously, removing the timestamp so a later call does not
                // append the same shutdown again.
                sp.edit().remove(KEY_TIMESTAMP).commit()
                if (range.valid()) {
                    ranges.add(range)
                }
            }
            // Example: called at day 10 noon, remain is day 3 noon; a range ending at day 3 11:00
            // is dropped, while one ending at day 3 13:00 is kept.
            val remain = Instant.now().minus(7, ChronoUnit.DAYS).toEpochMilli()
            val validRange = ranges.stream()
                    .filter { it.valid() && it.to >= remain }
                    .collect(Collectors.toList())
            // Written before the lock is let go, so the next call reads this list.
            persister.writeObject(UsageRepo.TAG, KEY_RANGES, validRange)
            return validRange
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun onReceive(context: Context, intent: Intent) {
        initPersister(context)
        val action = intent.action
        // commit rather than apply stores the timestamp synchronously before onReceive returns.
        if ("android.intent.action.QUICKBOOT_POWEROFF" == action ||
                Intent.ACTION_SHUTDOWN == action) {
            context.getSharedPreferences(UsageRepo.TAG, Context.MODE_PRIVATE)
                    .edit().putLong(KEY_TIMESTAMP, System.currentTimeMillis()).commit()
        }
        // Boot actions are not in FILTER, so they arrive here only through another registration,
        // such as the manifest one.
        if ("android.intent.action.QUICKBOOT_POWERON" == action ||
                Intent.ACTION_BOOT_COMPLETED == action) {
            getShutdownRanges(context)
        }
    }

    fun register(context: Context) {
        // Only the shutdown actions in FILTER are delivered through this registration.
        context.applicationContext.registerReceiver(this, FILTER)
    }
}
