/*
 * Mutable, all-string record of one app's usage, built for display or export.
 */
package guru.screentime.usages.data

data class AppStatDto(
    var packageName: String,
    var appTitle: String,
    var category: String,
    var timeVisible: String,
    var start: String,
    var end: String
)
