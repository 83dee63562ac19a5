/*
 * Stand-in for the hellocharts fork's subcolumn built from a duration (the fork is not served; stock
 * hellocharts-library 1.5.8 is): a SubcolumnValue whose value is the number of seconds.
 */
package lecho.lib.hellocharts.model

class DurationSubcolumnValue(seconds: Long, color: Int) : SubcolumnValue(seconds.toFloat(), color)
