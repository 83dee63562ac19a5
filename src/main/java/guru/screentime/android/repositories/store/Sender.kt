package guru.screentime.android.repositories.store

import g9.Completable

/**
 * Sends data under a key. Failure is reported through the returned Completable.
 */
interface Sender<in Type, in Key> {
    fun send(data: Type, key: Key): Completable
}
