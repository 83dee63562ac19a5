/*
 * Pairs a meta category with a duration, zero by default.
 */
package guru.screentime.android.ui.home.graph

import java.time.Duration

data class GraphTooltipInfo(
    val category: AppMetaCategory,
    val duration: Duration = Duration.ZERO
)
