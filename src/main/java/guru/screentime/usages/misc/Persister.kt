/*
 * Declares object storage addressed by scope and key, with a typed fallback on reads.
 */
package guru.screentime.usages.misc

interface Persister {
    fun <R: Any> readObject(scope: String, key: String, onErrorReturn: R): R
    fun <R: Any> writeObject(scope: String, key: String, value: R)
}
