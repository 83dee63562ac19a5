/*
 * Stores parsed objects in Paper books named after the key's type, with a backup book under the
 * same type plus a suffix. write and persistAndSkipClear fill the main book, and read falls back
 * to the backup when the main book has nothing. getRecordState judges the main record's age
 * against the TTL and checks whether a backup exists. clear moves the current file into the backup
 * instead of deleting it. An atomic flag set by persistAndSkipClear or skipClear makes the next
 * clear do nothing.
 */
package guru.screentime.android.repositories.store

import android.content.Context
import com.nytimes.android.external.store3.base.Clearable
import com.nytimes.android.external.store3.base.Persister
import com.nytimes.android.external.store3.base.RecordProvider
import com.nytimes.android.external.store3.base.RecordState
import io.reactivex.Maybe
import io.reactivex.Single
import io.paperdb.Paper
import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ObjectPersister<Parsed : Any>(
    private val context: Context,
    expirationDuration: Long,
    expirationUnit: TimeUnit
) : Persister<Parsed, Key>, RecordProvider<Key>, Clearable<Key> {

    /**
     * The expiration is first converted to milliseconds, so 2 HOURS becomes 7,200,000 ms.
     */
    private val ttl: Duration =
        Duration.ofMillis(TimeUnit.MILLISECONDS.convert(expirationDuration, expirationUnit))

    private val skipClearForNotifyTrick = AtomicBoolean(false)

    /**
     * Gives filesDir/type[_backup]/key.pt; clear works on these files directly rather than through
     * Paper.
     */
    private fun getPaperPath(barCode: Key, isBackup: Boolean) =
        context.filesDir.toString() + File.separator + barCode.type +
                (if (isBackup) BACKUP_SUFFIX else "") + File.separator + barCode.key + ".pt"

    fun persistAndSkipClear(key: Key, value: Parsed) {
        // The value is written whether or not a skip was already pending.
        skipClearForNotifyTrick.set(true)
        Paper.book(key.type).write(key.key, value)
    }

    // Instead of deleting, the current record is moved to the backup book;
    // records older than ROTATION_DAYS are dropped.
    override fun clear(key: Key) {
        // A pending skip is used up here, so only one clear is skipped per arming.
        if (skipClearForNotifyTrick.compareAndSet(true, false)) {
            return
        }
        val currentFile = File(getPaperPath(key, false))
        val backupFile = File(getPaperPath(key, true))
        if (currentFile.exists()) {
            // With ROTATION_DAYS at 7, a file last changed eight days ago is dropped together with
            // any backup, while one changed yesterday replaces the backup.
            val moreThanSevenDaysOld = Instant.ofEpochMilli(currentFile.lastModified())
                .plus(ROTATION_DAYS.toLong(), ChronoUnit.DAYS)
                .isBefore(Instant.now())
            try {
                if (moreThanSevenDaysOld) {
                    backupFile.delete()
                    currentFile.delete()
                } else if (backupFile.exists()) {
                    // If the old backup can't be deleted, the current file stays where it is.
                    if (backupFile.delete())
                        currentFile.renameTo(backupFile)
                } else {
                    currentFile.renameTo(backupFile)
                }
            } catch (_: Exception) {
            }
        } else if (backupFile.exists()) {
            // With no current file, only an expired backup is removed.
            if (Instant.ofEpochMilli(backupFile.lastModified())
                    .plus(ROTATION_DAYS.toLong(), ChronoUnit.DAYS)
                    .isBefore(Instant.now())
            ) {
                backupFile.delete()
            }
        }
    }

    override fun getRecordState(barCode: Key): RecordState {
        val book = Paper.book(barCode.type)
        // A record found only in the backup book counts as STALE whatever its age.
        return if (!book.contains(barCode.key)) {
            Paper.book(barCode.type + BACKUP_SUFFIX).run {
                if (contains(barCode.key)) {
                    RecordState.STALE
                } else {
                    RecordState.MISSING
                }
            }
        } else {
            // Example: with a one-hour TTL, a record written 61 minutes ago is STALE.
            if (Instant.ofEpochMilli(book.lastModified(barCode.key))
                    .plus(ttl)
                    .isBefore(Instant.now())
            ) {
                RecordState.STALE
            } else {
                RecordState.FRESH
            }
        }
    }

    override fun read(key: Key): Maybe<Parsed?> {
        return Maybe.fromCallable {
            // If both books return null, Maybe.fromCallable completes empty.
            Paper.book(key.type).read(key.key) ?: Paper.book(
                key.type + BACKUP_SUFFIX
            ).read(
                key.key
            )
        }
    }

    override fun write(barCode: Key, parsed: Parsed): Single<Boolean> {
        return Single.fromCallable {
            // Always reports true; a throwing write becomes the Single's error instead.
            Paper.book(barCode.type).write(barCode.key, parsed)
            true
        }
    }

    fun skipClear() {
        // Unlike persistAndSkipClear, this only arms the flag and writes nothing.
        skipClearForNotifyTrick.compareAndSet(false, true)
    }

    companion object {
        const val BACKUP_SUFFIX = "_backup"
        private const val ROTATION_DAYS = 7

        /**
         * Keys found in both books appear once in the set.
         */
        fun keysForType(key: Key): Set<String> = HashSet<String>().apply {
            addAll(Paper.book(key.type).allKeys)
            addAll(Paper.book(key.type + BACKUP_SUFFIX).allKeys)
        }
    }
}
