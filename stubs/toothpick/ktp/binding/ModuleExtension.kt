/*
 * Stand-in for KTP's module binding extension (Toothpick's Kotlin extension is not served): the
 * reified bind<T>() this app calls inside a Toothpick Module.
 */
package toothpick.ktp.binding

import toothpick.config.Binding
import toothpick.config.Module

inline fun <reified T : Any> Module.bind(): Binding<T>.CanBeNamed = bind(T::class.java)
