/*
 * Library-wide constants shared by the usages code.
 */
package guru.screentime.usages

import java.time.DayOfWeek

object Const {
    /** Weeks start on Monday: weekly limits and the graph's days are Monday-first. */
    val WEEK_START: DayOfWeek = DayOfWeek.MONDAY
}
