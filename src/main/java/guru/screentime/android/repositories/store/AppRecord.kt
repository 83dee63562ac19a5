/*
 * Holds one app's package name, display title and category id.
 */
package guru.screentime.android.repositories.store

data class AppRecord(val packageName: String, val title: String, val category: String)
