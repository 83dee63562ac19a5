/*
 * Defines the contract that analytics-aware widgets implement, letting callers set per-click
 * params, a name override and the owning fragment's name.
 */
package guru.screentime.android.ui.widgets

interface EmitsAnalyticsEventsWidget {
    fun getAnalyticsParams(): Map<String, String>
    fun setAnalyticsParams(params: Map<String, String>)

    var customAnalyticsName: String?

    fun setFragmentName(name: String)
}
