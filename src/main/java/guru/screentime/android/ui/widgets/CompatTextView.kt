/*
 * Provides an AppCompat text view whose click listeners are wrapped by AnalyticsWidgetDelegate, so
 * each click also logs an analytics event. No wrapper is installed in init, so logging starts only
 * once a listener is set.
 */
package guru.screentime.android.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

@SuppressLint("CustomViewStyleable")
class CompatTextView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int
) : AppCompatTextView(context, attrs, defStyleAttr), EmitsAnalyticsEventsWidget {

    /**
     * Uses the platform textViewStyle as the default style attribute so inflated text keeps the
     * theme's text appearance.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, android.R.attr.textViewStyle)

    private val analyticsDelegate = AnalyticsWidgetDelegate(this, context, attrs)

    override fun getAnalyticsParams() = analyticsDelegate.analyticsParams

    override fun setAnalyticsParams(params: Map<String, String>) {
        analyticsDelegate.analyticsParams = params
    }

    override var customAnalyticsName: String? = null

    override fun setFragmentName(name: String) {
        analyticsDelegate.fragmentName = name
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(analyticsDelegate.buildOnClickListener(this, l))
    }
}
