/*
 * Stand-in for ColumnChartViewV1 of the hellocharts fork this app was built with (the fork is not
 * served; stock hellocharts-library 1.5.8 is). The column chart view the card layout names; the
 * fork's limit markers come from LimitColumnChartRenderer, which the caller sets on it.
 */
package lecho.lib.hellocharts.view

import android.content.Context
import android.util.AttributeSet

class ColumnChartViewV1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ColumnChartView(context, attrs, defStyle)
