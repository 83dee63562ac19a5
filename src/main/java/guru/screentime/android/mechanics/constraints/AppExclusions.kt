/*
 * Reads two sets of package names from persistent storage, general and category, each with a
 * one-package default set.
 */
package guru.screentime.android.mechanics.constraints

import guru.screentime.android.common.Persistent

import toothpick.InjectConstructor

@InjectConstructor
class AppExclusions : Persistent {
    val fromGeneral = readObject("exclusions.general", setOf("com.google.android.youtube")) as Set<String>
    val fromCat = readObject("exclusions.category", setOf("com.android.deskclock")) as Set<String>
}
