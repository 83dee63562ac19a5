/*
 * Builds and shows Material snackbars through a fluent wrapper: each buildSnackbar call makes a
 * new Snackbar, tinted with colorPrimary and set to LENGTH_LONG. The wrapper's setters change that
 * one Snackbar and return the same wrapper, so calls chain until show. The showSnackbar helpers
 * chain setText, setDuration and withCloseButton, then call show, which logs the message before
 * displaying it. Text must be set before show, because show logs the stored string or, if there is
 * none, resolves the stored resource id.
 */
package guru.screentime.android.platform

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import guru.screentime.android.R
import guru.screentime.android.logger.Logger

object UiUtils {
    fun buildSnackbar(view: View): SnackbarFluentWrapper {
        return SnackbarFluentWrapper(view)
    }

    /**
     * Resolves the resource to a string first, then uses the plain-text overload with a long
     * duration and a close button.
     */
    fun showSnackbar(view: View, @StringRes stringRes: Int) {
        val message = view.context.getString(stringRes)
        showSnackbar(view, message, BaseTransientBottomBar.LENGTH_LONG, true)
    }

    fun showSnackbar(
        view: View,
        text: String,
        duration: Int,
        includeCloseButton: Boolean
    ) {
        buildSnackbar(view).setText(text).setDuration(duration).withCloseButton(
            includeCloseButton
        ).show()
    }

    class SnackbarFluentWrapper internal constructor(view: View) {
        private val snackbar: Snackbar
        private var text: String? = null

        @StringRes
        private var res = 0
        /**
         * Anchors only to a non-null view that is visible. A null or hidden anchor leaves the
         * snackbar where it is, and the chain still continues.
         */
        fun setAnchorView(adjustAnchor: View?): SnackbarFluentWrapper {
            if (adjustAnchor != null && adjustAnchor.visibility == View.VISIBLE) {
                snackbar.setAnchorView(adjustAnchor)
            }
            return this
        }

        fun setText(text: String): SnackbarFluentWrapper {
            this.text = text
            snackbar.setText(text)
            return this
        }

        fun show(): Snackbar {
            // Logs the string from setText(String) when one was set, even if setText(Int) was also
            // called. Otherwise it resolves the id stored by setText(Int).
            Logger.i("Snackbar", "displayed /w text: " + (text ?: snackbar.context.getString(res)))
            snackbar.show()
            return snackbar
        }

        fun setText(@StringRes textRes: Int): SnackbarFluentWrapper {
            res = textRes
            snackbar.setText(textRes)
            return this
        }

        fun setDuration(duration: Int): SnackbarFluentWrapper {
            snackbar.setDuration(duration)
            return this
        }

        /**
         * With enableButton false nothing is added. Otherwise an OK action is added that only
         * dismisses the snackbar.
         */
        fun withCloseButton(enableButton: Boolean = true): SnackbarFluentWrapper {
            if (enableButton) {
                snackbar.setAction(android.R.string.ok) { snackbar.dismiss() }
            }
            return this
        }

        /**
         * Shows the same OK label, but runs the caller's action instead of dismissing the
         * snackbar.
         */
        fun withCloseButtonAction(action: Runnable): SnackbarFluentWrapper {
            snackbar.setAction(android.R.string.ok) { action.run() }
            return this
        }

        // Shifts the given view up while the snackbar is shown so it is not covered.
        fun withTopAnchorView(v: View) = this.apply {
            snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                    v.translationY = 0f
                    super.onDismissed(transientBottomBar, event)
                }

                // For example, a snackbar 144 px tall moves v up by 144 px. onDismissed then sets
                // v back to 0, so any translationY that v had before is not restored.
                override fun onShown(transientBottomBar: Snackbar) {
                    val snackbarHeight = transientBottomBar.view.height
                    v.translationY = -snackbarHeight.toFloat()
                    super.onShown(transientBottomBar)
                }
            })
        }

        init {
            // Starts with empty text, so one of the setText overloads must supply the message.
            snackbar = Snackbar.make(view, "", BaseTransientBottomBar.LENGTH_LONG)
                .setBackgroundTint(view.resources.getColor(R.color.colorPrimary, null))
        }
    }
}
