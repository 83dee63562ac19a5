/*
 * Gives analytics-aware views a shared click-logging helper. The event name is resolved once from
 * XML attributes. Click listeners are wrapped so that each click also logs a button-click event.
 * The owning view passes itself and its attrs at construction and routes setOnClickListener
 * through buildOnClickListener. Params are one-shot and are cleared after each logged click.
 */
package guru.screentime.android.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import guru.screentime.android.R
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.common.idName
import toothpick.ktp.KTP

class AnalyticsWidgetDelegate(view: View, context: Context, attrs: AttributeSet?) {

    /**
     * Falls back to the view's idName when the attribute is absent or reads as null.
     */
    private val name: String

    var analyticsParams: Map<String, String> = emptyMap()
    var fragmentName: String? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.analytics).let {
            // Index 0: the analytics name attribute of the "analytics" styleable
            name = if (it.hasValue(0)) {
                it.getString(0) ?: view.idName
            } else {
                view.idName
            }

            // Returns the TypedArray to the system pool, so it must come after all reads.
            it.recycle()
        }
    }

    fun buildOnClickListener(
        view: View,
        listener: View.OnClickListener?
    ): View.OnClickListener {
        // The wrapper ignores the clicked-view argument and passes the view given to
        // buildOnClickListener.
        return View.OnClickListener { _ ->
            try {
                listener?.onClick(view)
            } finally {
                // Because this is in a finally block, the event is still logged when the wrapped
                // listener throws or is null.
                KTP.openRootScope().getInstance(AnalyticsManager::class.java).logButtonClickEvent(
                    fragmentName ?: "unknown",
                    if (view is EmitsAnalyticsEventsWidget) {
                        // A custom name set at runtime takes precedence over the attribute-derived
                        // name for this click.
                        view.customAnalyticsName ?: name
                    } else {
                        name
                    },
                    analyticsParams
                )
                // Clears params so values set for one click are not logged with the next.
                analyticsParams = emptyMap()
            }

        }
    }
}
