/*
 * Holds shared string constants that AnalyticsManager uses as analytics event names, plus the
 * parameter key for communication-open events.
 */
package guru.screentime.android.analytics

interface AnalyticsEvents {

    companion object {
        const val COMMUNICATION_KEY_TYPE = "type"
        const val COMMUNICATION_OPEN = "Comm_open"
        const val FULL_SETUP = "full_setup"

        // P1M, P1Y etc.
        const val PURCHASE_MONTH = "purchase_month"
        const val PURCHASE_YEAR = "purchase_year"
        const val MOTIVATION_PROCEED= "motivation_before_offer__reduce_click"
        const val GSI_SUCCESS = "gsi_success"

        const val ONBOARDING_START = "onboarding_start"
    }
}
