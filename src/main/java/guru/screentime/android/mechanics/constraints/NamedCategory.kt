/*
 * Sealed contract for categories that expose a title and an extid string.
 */
package guru.screentime.android.mechanics.constraints

sealed interface NamedCategory {
    val title: String
    val extid: String
}
