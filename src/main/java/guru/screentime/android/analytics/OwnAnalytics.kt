/*
 * Queues analytics events in memory, saves the queue to Paper storage and uploads it to the API in
 * chunks. Logging an event, a screen lock from ScreenReceiver and a periodic WorkManager job all
 * lead to flush. Flush copies the oldest chunk, sends it, and removes those events by id only
 * after the API reports success. The queue is written to disk before and after each send, so
 * events that were not confirmed are reloaded at the next start. A compare-and-set flag allows
 * only one send in flight, and the chunk size comes from remote config.
 */
package guru.screentime.android.analytics

import android.annotation.SuppressLint
import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters

import io.paperdb.Paper

import io.reactivex.rxjava3.core.Single

import guru.screentime.android.logger.Logger
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.api.entities.ApiResult
import guru.screentime.android.repositories.remoteconfig.RemoteConfigRepo
import guru.screentime.android.repositories.remoteconfig.RemoteKeys
import guru.screentime.android.rx.Disposer
import guru.screentime.usages.misc.ScreenReceiver

import io.paperdb.PaperDbException

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import toothpick.InjectConstructor
import toothpick.ktp.KTP

/**
 * Init subscribes to remote config and screen locks and reloads stored events, so every
 * construction repeats those steps; the worker fetches the instance from the root scope.
 */
@InjectConstructor
@SuppressLint("CheckResult")
class OwnAnalytics(
    private val api: ApiRepo,
    private val auth: AuthRepo,
    remoteConfig: RemoteConfigRepo,
    context: Context
) {
    /**
     * Holds events until the API confirms them; it is read and changed from init's io task, Rx
     * callbacks and callers of logEvent, hence a concurrent queue.
     */
    private val storage = ConcurrentLinkedQueue<Event>()
    /**
     * True while a send is in flight; set in flush and cleared when that send ends.
     */
    private val sending = AtomicBoolean(false)
    val disposer = Disposer()

    companion object {
        private const val BOOK = "OwnAnalytics"
        private const val TAG = BOOK
        private const val STORAGE_KEY = "storage"

        // Starts at 1 until remote config delivers a value, and lives in the companion, so all
        // instances share it.
        private var chunkSize = 1
    }

    init {
        // Each emitted Long is narrowed with toInt; a read failure is only logged and leaves the
        // current size.
        remoteConfig
            .observeLong(RemoteKeys.own_analytics_chunk_size)
            .subscribe({ chunkSize = it.toInt() }, { Logger.w(TAG, "FRC read failure", it) })

        observeScreenToggle(context)
        // Restore events persisted by a previous session
        disposer.io {
            // The default empty queue covers a first start; loaded events are appended after any
            // already logged since construction.
            storage.addAll(
                Paper
                    .book(BOOK)
                    .read(
                        STORAGE_KEY,
                        ConcurrentLinkedQueue<Event>()
                    )!!
            )

            Logger.v(TAG, "init, loaded ${storage.count()} events")
        }
    }

    /**
     * Copies up to chunkSize of the oldest events without removing them. With 5 queued and a
     * chunk of 3, it returns the first 3 and the queue still holds 5.
     */
    private fun chunk(): ArrayList<Event> {
        val iterator = storage.iterator()
        // Capped by the queue size: a chunk of 3 with 2 queued yields 2, and an empty queue yields
        // an empty batch.
        val size = minOf(chunkSize, storage.count())
        val batch = ArrayList<Event>(size)
        for (i in 0 until size) {
            batch.add(iterator.next())
        }
        return batch
    }

    private fun observeScreenToggle(context: Context) {
        ScreenReceiver()
            .observeLocks(context)
            .subscribe {
                flush()
            }
    }

    /**
     * Writes the whole queue on the io scheduler, so this returns before the write completes.
     */
    private fun persist() {
        try {
            disposer.io {
                Logger.d(TAG, "persisting ${storage.count()} events")
                Paper
                    .book(BOOK)
                    .write(STORAGE_KEY, storage)
                Logger.d(TAG, "persisted")
            }
        } catch (e: PaperDbException) {
            Logger.w(TAG, "persist requested but paper is not initialized", e)
        }
    }

    private fun send(chunk: List<Event>): Single<ApiResult> {
        // Saving first keeps the chunk on disk if the process dies during the request.
        persist()

        // When not authenticated, the API is not called and an empty ApiResult is returned, so the
        // chunk stays queued for a later flush.
        return if (!auth.authenticated()) {
            Single.just(ApiResult())
        } else {
            // Only this chunk's events are removed, matched by id, so events logged during the
            // request stay queued; on error nothing is removed and the chunk goes out again on the
            // next flush.
            api
                .analyticsEventsCreate(chunk)
                .doOnSuccess { _ ->
                    storage.removeIf { event -> chunk.any { it.id == event.id } }
                    Logger.v(TAG, "send success: ${chunk.count()}")
                }.doOnError { error ->
                    Logger.w(TAG, "send failed", error)
                }.doFinally {
                    Logger.d(TAG, "sent, doFinally")
                    // Saving again after success or failure stores the queue without the confirmed
                    // events.
                    persist()
                }
        }
    }

    @SuppressLint("CheckResult")
    fun flush() {
        // One send at a time: the events of a send in flight are still queued, and would be sent
        // again.
        if (!sending.compareAndSet(false, true)) {
            return
        }
        val chunk = chunk()

        // Nothing to send: the flag is released here because no send will clear it.
        if (chunk.isEmpty()) {
            sending.set(false)
            return
        }

        // Clearing the flag in doFinally releases it on success and on error alike.
        send(chunk)
            .doFinally { sending.set(false) }
            .subscribe(
                { },
                { error ->
                    Logger.w(TAG, "flush failed", error)
                }
            )
    }

    fun logEvent(event: Event) {
        Logger.v(TAG, "track event: $event ")
        storage.offer(event)

        // With a chunk of 1, every event flushes at once, unless a send is still in flight.
        if (storage.count() >= chunkSize) {
            flush()
        }
    }

    /**
     * Runs from the periodic request and reports success whatever flush does, so WorkManager never
     * schedules a retry for it.
     */
    class Worker(context: Context, workerParams: WorkerParameters) : androidx.work.Worker(context, workerParams) {

        override fun doWork(): ListenableWorker.Result {
            Logger.d(TAG, "periodic")

            KTP
                .openRootScope()
                .getInstance(OwnAnalytics::class.java)
                .flush()

            return ListenableWorker.Result.success()
        }
    }

    class Scheduler {
        companion object {
            private fun buildPeriodicRequest(): PeriodicWorkRequest {
                val millis = TimeUnit.MILLISECONDS
                // The shortest period and flex WorkManager allows (15 and 5 minutes), the first run
                // after 2 minutes and a backoff from 10 seconds.
                return PeriodicWorkRequest
                    .Builder(
                        Worker::class.java,
                        PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, millis,
                        PeriodicWorkRequest.MIN_PERIODIC_FLEX_MILLIS, millis
                    ).setInitialDelay(2 * 60L, TimeUnit.SECONDS)
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS
                    ).setConstraints(createConstraints())
                    .build()
            }

            /**
             * The job runs only with a connected network.
             */
            private fun createConstraints(): Constraints = Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            /**
             * Under the unique name TAG with REPLACE, calling this again cancels the scheduled job
             * and enqueues a fresh one, which waits out its initial delay again.
             */
            fun schedule(context: Context) {
                WorkManager
                    .getInstance(context)
                    .enqueueUniquePeriodicWork(
                        TAG,
                        ExistingPeriodicWorkPolicy.REPLACE,
                        buildPeriodicRequest()
                    )
            }
        }
    }
}
