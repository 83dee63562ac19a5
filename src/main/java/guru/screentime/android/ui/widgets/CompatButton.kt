/*
 * Provides an AppCompat button that logs an analytics event on each click through
 * AnalyticsWidgetDelegate, and dims itself when disabled. Every setOnClickListener call, including
 * the one in init, is wrapped by the delegate.
 */
package guru.screentime.android.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.R

@SuppressLint("CustomViewStyleable")
class CompatButton(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int
) : AppCompatButton(context, attrs, defStyle), EmitsAnalyticsEventsWidget {

    /**
     * Uses AppCompat's buttonStyle as the default style attribute so XML-inflated buttons keep the
     * theme's button look.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, R.attr.buttonStyle)

    /**
     * Declared before init, so the delegate exists when init calls setOnClickListener.
     */
    private val analyticsDelegate = AnalyticsWidgetDelegate(this, context, attrs)

    init {
        // Installs the logging wrapper with no listener, so clicks are logged even if nothing else
        // sets one.
        setOnClickListener(null)
    }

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

    override fun setEnabled(enabled: Boolean) {
        // Disabled buttons show at half opacity and enabled ones at full opacity.
        alpha = if (enabled) 1.0f else 0.5f
        super.setEnabled(enabled)
    }
}
