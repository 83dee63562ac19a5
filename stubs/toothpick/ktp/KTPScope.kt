/*
 * Stand-in for KTP's scope (Toothpick's Kotlin extension is not served): a Toothpick Scope that
 * also accepts objects using the delegates of toothpick.ktp.delegate.
 */
package toothpick.ktp

import toothpick.Scope

class KTPScope(private val scope: Scope) : Scope by scope {
    /**
     * The KTP delegates resolve from the root scope when first read, so injecting only runs
     * Toothpick's member injection (a no-op for classes without generated member injectors).
     */
    override fun inject(obj: Any) {
        scope.inject(obj)
    }
}
