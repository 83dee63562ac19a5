/*
 * Names of Remote Config parameters; each constant's name is used verbatim as the lookup key.
 */
package guru.screentime.android.repositories.remoteconfig

enum class RemoteKeys {
    own_analytics_chunk_size,
    enhanced_rx_logging,
    hypo_okhttp_retries,
    subscription_dimension,
    motivation_dialog,
    miui_onboarding_order,
    stg_72_usage_based_checks
}
