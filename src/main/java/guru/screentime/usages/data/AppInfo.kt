/*
 * Common contract exposing an app's package name and display title.
 */
package guru.screentime.usages.data

interface AppInfo {
    val packageName: String
    val appTitle: String
}
