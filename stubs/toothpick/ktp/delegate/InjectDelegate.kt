/*
 * Stand-in for KTP's injection delegates (Toothpick's Kotlin extension is not served), written
 * from this app's calls: `by inject()`, `by inject<T>()` and `by eagerInject()`. Each delegate
 * takes its instance from the root scope the first time the property is read.
 */
package toothpick.ktp.delegate

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import toothpick.Toothpick

class InjectDelegate<T : Any>(private val clazz: Class<T>, private val name: String?) : ReadOnlyProperty<Any, T> {
    /**
     * Root scope, on first read; real KTP delegates are filled from the scope whose inject(obj)
     * ran.
     */
    private val instance: T by lazy {
        if (name == null) Toothpick.openRootScope().getInstance(clazz)
        else Toothpick.openRootScope().getInstance(clazz, name)
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): T = instance
}

inline fun <reified T : Any> inject(name: String? = null): InjectDelegate<T> = InjectDelegate(T::class.java, name)

inline fun <reified T : Any> eagerInject(name: String? = null): InjectDelegate<T> = InjectDelegate(T::class.java, name)
