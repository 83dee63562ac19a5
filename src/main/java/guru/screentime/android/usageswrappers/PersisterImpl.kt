/*
 * Backs the library's Persister with Paper, where the scope names the book and the key names the
 * entry in that book.
 */
package guru.screentime.android.usageswrappers

import guru.screentime.usages.misc.Persister
import io.paperdb.Paper
import io.paperdb.PaperDbException
import toothpick.InjectConstructor

/**
 * The usages library's storage over Paper: one book per scope.
 */
@InjectConstructor
class PersisterImpl : Persister {
    /**
     * onErrorReturn has three roles: it is passed to read as the default, it is returned when read
     * yields null, and it is returned when Paper throws PaperDbException. Any other exception
     * propagates to the caller.
     */
    override fun <R : Any> readObject(scope: String, key: String, onErrorReturn: R): R =
        try {
            Paper.book(scope).read(key, onErrorReturn) ?: onErrorReturn
        } catch (e: PaperDbException) {
            onErrorReturn
        }

    override fun <R : Any> writeObject(scope: String, key: String, value: R) {
        Paper.book(scope).write(key, value)
    }
}
