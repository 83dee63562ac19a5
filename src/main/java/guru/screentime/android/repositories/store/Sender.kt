/*
 * Functional contract for sending data under a key, returning a Completable.
 */
package guru.screentime.android.repositories.store

import io.reactivex.rxjava3.core.Completable

fun interface Sender<in Type, in Key> {
    fun send(data: Type, key: Key): Completable
}
