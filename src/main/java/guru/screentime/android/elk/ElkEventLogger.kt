/*
 * Builds one flat map per event and keeps unsent maps in a shared list guarded by that list's own
 * monitor. add enqueues a map and triggers send on the io scheduler. send is deferred, so it reads
 * the list only when subscribed; it drains the list in one batch and puts the batch back on
 * failure. hardFlush runs the same send and waits for it.
 */
package guru.screentime.android.elk

import android.annotation.SuppressLint

import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.AppInfoProvider
import guru.screentime.android.repositories.UuidRepo

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.time.Instant

/**
 * Sends app events to the event log with the device's uuid and the app's info. Each event is sent
 * in the background as it comes; what could not be sent stays queued for the next send, and
 * hardFlush sends the queue on the calling thread (before a crash ends the process).
 */
class ElkEventLogger(
    private val esApi: EsApi,
    private val uuidRepo: UuidRepo,
    private val appInfo: AppInfoProvider
) {
    private val queue = mutableListOf<Map<String, Any>>()

    @SuppressLint("CheckResult")
    fun add(event: EventTemplate) {
        // With map plus, a clashing key takes the right-hand value, so these four entries override
        // any of the same name from appInfo.map().
        val document = appInfo.map() + mapOf(
            "category" to event.category,
            "message" to event.message,
            "uuid" to uuidRepo.get(),
            "at" to Instant.now().toString()
        )
        synchronized(queue) { queue.add(document) }
        send().subscribeOn(Schedulers.io()).subscribe({}, { Logger.w(TAG, "events not sent", it) })
    }

    fun hardFlush() {
        // onErrorComplete sits after doOnError, so a failed batch is re-queued before the error is
        // swallowed and the wait returns.
        send().onErrorComplete().blockingAwait()
    }

    private fun send(): Completable = Completable.defer {
        // Copying and clearing under one lock gives each concurrent send a disjoint batch.
        val batch = synchronized(queue) { queue.toList().also { queue.clear() } }
        // An empty queue completes without a network call. A failed batch goes back at index 0,
        // ahead of events added meanwhile, which keeps their order.
        if (batch.isEmpty()) Completable.complete()
        else esApi.postEvents(EsApi.Events(batch))
            .doOnError { synchronized(queue) { queue.addAll(0, batch) } }
    }

    companion object {
        private const val TAG = "ElkEventLogger"
    }
}
