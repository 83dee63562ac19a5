/*
 * Gives a screen one analytics name, stamps it on each analytics-emitting widget in its view tree
 * and logs a screen-view event with it unless the implementer opts out.
 */
package guru.screentime.android.platform

import android.view.View
import androidx.core.view.allViews
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.ui.widgets.EmitsAnalyticsEventsWidget
import toothpick.ktp.KTP

interface AnalyticsFragment {

    fun analyticsFragmentName(): String = javaClass.simpleName

    fun initAnalyticsOnView(view: View) {
        // allViews includes the root view itself as well as every descendant.
        view.allViews.forEach {
            if (it is EmitsAnalyticsEventsWidget) {
                it.setFragmentName(analyticsFragmentName())
            }
        }
    }

    fun shouldSendOpenScreenEvent(): Boolean{
        return true
    }

    fun logScreenViewEvent() {
        if (shouldSendOpenScreenEvent()) {
            KTP.openRootScope()
                .getInstance(AnalyticsManager::class.java)
                .logScreenViewEvent(analyticsFragmentName())
        }
    }

}
