/*
 * Four cause values: GENERAL, CATEGORY, APP and ONBOARD, in ordinal order.
 */
package guru.screentime.android.mechanics.constraints

enum class Cause {
    GENERAL,
    CATEGORY,
    APP,
    ONBOARD,
}
