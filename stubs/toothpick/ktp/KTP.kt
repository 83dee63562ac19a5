/*
 * Stand-in for Toothpick's Kotlin extension (KTP), which Maven Central does not serve. Written from
 * this app's calls only: the root scope, with the scope of toothpick-runtime (served) behind it.
 */
package toothpick.ktp

import toothpick.Toothpick

/**
 * Only the root scope opens here; real KTP also opens and closes other scopes.
 */
object KTP {
    fun openRootScope(): KTPScope = KTPScope(Toothpick.openRootScope())
}
