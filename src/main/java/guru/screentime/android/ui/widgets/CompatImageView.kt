/*
 * Provides an AppCompat image view whose click listeners are wrapped by AnalyticsWidgetDelegate to
 * log an analytics event per click. Unlike the button, it installs no wrapper in init, so clicks
 * are logged only after a listener has been set. It also exposes a helper that loads an installed
 * app's icon.
 */
package guru.screentime.android.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import guru.screentime.android.platform.setAppIcon

@SuppressLint("CustomViewStyleable")
class CompatImageView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int
) : AppCompatImageView(context, attrs, defStyleAttr), EmitsAnalyticsEventsWidget {

    /**
     * Passes 0 as the default style attribute, so only XML attributes and the theme apply.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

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

    /**
     * rounded defaults to false, giving the unrounded icon.
     */
    fun setAppIcon(packageName: String, rounded: Boolean = false) {
        // Cast so the ImageView extension is used instead of this member
        (this as ImageView).setAppIcon(packageName, rounded)
    }
}
