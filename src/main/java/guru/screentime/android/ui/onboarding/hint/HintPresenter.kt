/*
 * Contract for one way of showing an onboarding hint and removing it again when the hint service
 * is destroyed.
 */
package guru.screentime.android.ui.onboarding.hint

import android.content.Intent
import androidx.annotation.StringRes

interface HintPresenter {
    fun onDestroy()
    fun show(@StringRes titleRes : Int, @StringRes descriptionRes : Int, targetScreen : Intent?)
}
