/*
 * Stand-in for KTP's scope extensions (Toothpick's Kotlin extension is not served): the reified
 * getInstance this app calls on a Toothpick Scope.
 */
package toothpick.ktp.extension

import toothpick.Scope

inline fun <reified T : Any> Scope.getInstance(name: String? = null): T =
    if (name == null) getInstance(T::class.java) else getInstance(T::class.java, name)
