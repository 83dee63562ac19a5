/*
 * Turns remaining onboarding steps into a localized time label at 20 seconds per step.
 */
package guru.screentime.android.ui.onboarding

import android.content.Context
import guru.screentime.android.R

class RemainTime {
    companion object {
        private const val STEP_DURATION = 20

        fun format(ctx: Context, step: Int, total: Int): String {
            // With total 7 and step 2, sec is 100, giving the minute string for 1 and seconds 40,
            // joined by a space; zero seconds yields an empty string.
            val sec = (total - step) * STEP_DURATION
            val minutes = sec / 60
            val seconds = sec % 60
            var time = ""
            if (minutes != 0) time += ctx.resources.getString(R.string.minFormat, minutes)
            if (seconds != 0) {
                if (minutes != 0) time += " "
                time += ctx.resources.getString(R.string.secFormat, seconds)
            }
            return time
        }
    }
}
