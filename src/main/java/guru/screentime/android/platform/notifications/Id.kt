/*
 * Groups fixed integer constants in the companion of an otherwise empty interface, so callers
 * reference them as Id.NAME.
 */
package guru.screentime.android.platform.notifications

interface Id {
    companion object {
        const val IDS = 56435;
        const val SOME = 6627;
        const val MORE = 16180;
        const val HINT = 8346;
        const val COMMUNICATION_PREDEFINED = 27182;
        const val COMMUNICATION_GENERIC = 31415;
        const val SERVICE_ID = 14142;
    }
}
