/*
 * Stand-in for the hellocharts fork's per-column limit (the fork is not served; stock
 * hellocharts-library 1.5.8 is): a limit in seconds, the unit of the columns' values, drawn by
 * LimitColumnChartRenderer in its colour. The no-argument form is a day without a limit.
 */
package lecho.lib.hellocharts.model

class LimitValue private constructor(val seconds: Long, val color: Int, val isEnabled: Boolean) {
    constructor(seconds: Long, color: Int) : this(seconds, color, true)
    constructor() : this(0L, 0, false)
}
