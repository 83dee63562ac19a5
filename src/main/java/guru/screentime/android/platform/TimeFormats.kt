package guru.screentime.android.platform

/**
 * Declares no members and holds no state.
 */
class TimeFormats
