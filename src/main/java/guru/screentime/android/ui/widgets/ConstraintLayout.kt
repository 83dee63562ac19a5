/*
 * Subclasses the library ConstraintLayout under the same simple name and adds click analytics.
 * Layout XML must use the full package name to get this version. The init block wraps a null
 * listener, so every instance is clickable and logs taps on the whole layout.
 */
package guru.screentime.android.ui.widgets

import android.content.Context
import android.util.AttributeSet

class ConstraintLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr), EmitsAnalyticsEventsWidget {

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * Declared before init so the delegate exists when init calls setOnClickListener.
     */
    private val analyticsDelegate = AnalyticsWidgetDelegate(this, context, attrs)

    override fun getAnalyticsParams() = analyticsDelegate.analyticsParams

    override fun setAnalyticsParams(params: Map<String, String>) {
        analyticsDelegate.analyticsParams = params
    }

    override var customAnalyticsName: String? = null

    init {
        // Installs the logging wrapper at construction and makes the layout clickable.
        setOnClickListener(null)
    }

    override fun setFragmentName(name: String) {
        analyticsDelegate.fragmentName = name
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(analyticsDelegate.buildOnClickListener(this, l))
    }
}
