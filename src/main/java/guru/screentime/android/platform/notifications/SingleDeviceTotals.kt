package guru.screentime.android.platform.notifications

/**
 * @param isFullNotification whether we should show text limit is used
 * @param limitedUsedSeconds time accounted with constraints
 * @param totalUsedSeconds all time used today
 * @param limitSeconds limit that should be reached by limitedUsedSeconds
 */
data class SingleDeviceTotals(
    val isFullNotification: Boolean,
    val limitedUsedSeconds: Long,
    val limitSeconds: Long,
    val totalUsedSeconds: Long = 0
)
