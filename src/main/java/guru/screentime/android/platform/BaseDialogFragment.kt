/*
 * Dialog fragment base that passes its created view to initAnalyticsOnView and logs a screen-view
 * event on each resume.
 */
package guru.screentime.android.platform

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment(), AnalyticsFragment {
    override fun onResume() {
        super.onResume()
        logScreenViewEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAnalyticsOnView(view)
    }
}
