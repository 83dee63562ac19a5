/*
 * Marks a percent change on a TextView. A sign of -1 gets a down arrow and dark green text, and 1
 * gets an up arrow and dark red. Any other sign, such as zero, gets no arrow and black text.
 */
package guru.screentime.android.ui.home.totals

import android.content.res.Resources
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import guru.screentime.android.R

class TotalsHelper {
    companion object {
                fun drawPercent(resources: Resources, view: TextView, sign: Int) {
            val resArrow = when (sign) {
                -1 -> R.drawable.arrow_down
                1 -> R.drawable.arrow_up
                else -> null
            }
            val color = when (sign) {
                -1 -> R.color.greenDark
                1 -> R.color.redDark
                else -> R.color.black
            }

            val drawable = if (resArrow == null) null else
                ResourcesCompat.getDrawable(resources, resArrow, null)
            // The arrow goes at the start edge, and passing null clears an arrow left there by an
            // earlier call.
            view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            view.setTextColor(resources.getColor(color, null))
        }
    }

}
