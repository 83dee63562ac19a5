/*
 * Stand-in for KTP's EagerDelegateProvider (Toothpick's Kotlin extension is not served), written
 * from this app's calls: built with the injected class, or with none, when the property's type
 * names it. The instance comes from the root scope the first time the property is read.
 */
package toothpick.ktp.delegate

import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import toothpick.Toothpick

/**
 * Real KTP fills delegates during scope.inject(obj), from that scope; this one waits for the first
 * read.
 */
class EagerDelegateProvider<T : Any>(private val clazz: Class<T>? = null) {
    private var instance: T? = null

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any, property: KProperty<*>): T =
        instance ?: Toothpick.openRootScope()
            .getInstance(clazz ?: (property.returnType.classifier as KClass<T>).java)
            .also { instance = it }
}
