/*
 * Wraps a Store cache keyed by Key, with a one-entry memory cache and an ObjectPersister disk
 * layer, and fills misses through each subclass's fetcher. get reads the cached value, observe
 * re-emits after its key is cleared, and invalidate clears every stored id of a type. Writes go
 * through the optional sender; persistAndNotify then stores the value and clears the key so
 * refreshing observers pick it up.
 */
package guru.screentime.android.repositories.store

import android.content.Context

import com.nytimes.android.external.store3.base.impl.MemoryPolicy
import com.nytimes.android.external.store3.base.impl.RealStoreBuilder
import com.nytimes.android.external.store3.base.impl.Store
import com.nytimes.android.external.store3.base.impl.StoreBuilder

import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.FcmService

import hu.akarnokd.rxjava3.bridge.RxJavaBridge

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import java.util.concurrent.TimeUnit

open class BaseRepo<Parsed : Any>(
        context: Context,
        fetcher: (Key) -> Single<Parsed>,
        persistenceTtlMillis: Long = 3_600_000L,
        memTtlMillis: Long = 60_000L,
        configurator: Consumer<RealStoreBuilder<Parsed, Parsed, Key>>? = null
) {

    private val objectPersister = ObjectPersister<Parsed>(context, persistenceTtlMillis, TimeUnit.MILLISECONDS)
    /**
     * Subclasses set this in init. When it is null, sendAndPersist completes without sending or
     * persisting.
     */
    protected var sender: Sender<Parsed, Key>? = null
    protected val store: Store<Parsed, Key>

    init {

        // initialize in-memory cache with specified TTL time
        val memoryPolicy = MemoryPolicy
                .builder()
                .setMemorySize(1)
                .setExpireAfterWrite(memTtlMillis)
                .setExpireAfterTimeUnit(TimeUnit.MILLISECONDS)
                .build()

        // initialize barcode store
        val builder = StoreBuilder
                .barcode<Parsed>()
                .fetcher { RxJavaBridge.toV2Single(fetcher(it)) }
                .networkBeforeStale()
                .memoryPolicy(memoryPolicy)
                .persister(objectPersister)

        // A failing configurator is only logged, and the store opens with the default setup.
        try {
            configurator?.accept(builder)
        } catch (error: Exception) {
            error.printStackTrace()
        }

        store = builder.open()
    }

    /**
     * Clears each id ObjectPersister has recorded for the key's type, not just the given key.
     */
    fun invalidate(singletonClearKey: Key) {
        Logger.v(TAG, "triggered invalidation for $singletonClearKey")
        ObjectPersister
                .keysForType(singletonClearKey)
                .forEach { id ->
                    store.clear(Key(singletonClearKey.type, id))
                }
    }

    fun invalidateJust(key: Key = singleKey()) {
        Logger.v(TAG, "triggered invalidation for exact $key")
        store.clear(key)
    }

    protected fun invalidateOnApiNotification(key: String, singletonClearKey: Key = singleKey()): Disposable {
        return FcmService.API_NOTIFICATIONS
                .filter { it == key }
                .debounce(3, TimeUnit.SECONDS)
                .subscribe({
                    invalidate(singletonClearKey)
                }, {
                    Logger.w(TAG, "invalidation error", it)
                })
    }

    protected fun notifyUnmodified(key: Key) {
        objectPersister.skipClear()
        store.clear(key)
    }

    fun sendAndPersist(data: Parsed, key: Key = singleKey()): Completable {
        // Persisting happens only after the sender completes, so a send error skips the local
        // write.
        return sender?.send(data, key)
                ?.andThen(persistAndNotify(key, data))
                ?: Completable.complete()
    }

    fun singleKey(): Key {
        // Picks the Repos entry whose clazz is this subclass, and throws NoSuchElementException if
        // none matches.
        return Repos.values().first { this::class.java == it.clazz }.singleKey
    }

    fun get(key: Key = singleKey()): Single<Parsed> = RxJavaBridge.toV3Single(store.get(key))

    fun observe(key: Key = singleKey()): Observable<Parsed> {
        // getRefreshing re-subscribes after the key is cleared, so invalidations push fresh
        // values.
        return RxJavaBridge.toV3Observable(store.getRefreshing(key))
    }

    protected fun persistAndNotify(key: Key, data: Parsed): CompletableSource {
        // Runs synchronously on subscription. Clearing after writing lets refreshing observers
        // re-read the key.
        return CompletableSource {
            objectPersister.persistAndSkipClear(key, data)
            store.clear(key)
            it.onComplete()
        }
    }

    companion object {
        private const val TAG = "BaseRepo"
    }

}
