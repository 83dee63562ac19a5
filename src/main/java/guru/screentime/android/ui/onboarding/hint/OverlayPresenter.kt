/*
 * Shows a hint as a floating window at the bottom of the screen, above other apps, with a title, a
 * description and a hide button, on Android versions below Q. Each show first removes the previous
 * window through onDestroy, then inflates a new view and adds it to the WindowManager.
 * currentContainer tracks only a window that was actually added, while shownContainer holds the
 * last inflated view. The hide button removes the window but leaves the service running.
 */
package guru.screentime.android.ui.onboarding.hint

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat

import guru.screentime.android.R

class OverlayPresenter(private val host: Service) : HintPresenter, View.OnClickListener {
    private var shownContainer: View? = null

    /**
     * Overlays from O onward must use TYPE_APPLICATION_OVERLAY; older versions use
     * TYPE_SYSTEM_ALERT.
     */
    private fun getType(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT

    /**
     * The window is full width and content height and anchored to the bottom edge, where y lifts
     * it up by the fragment bottom margin. FLAG_NOT_FOCUSABLE lets key input go to the app
     * underneath.
     */
    private fun getShownParameters(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            0, 0,
            getType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSPARENT
        )
        params.gravity = Gravity.BOTTOM
        params.y = host.resources.getDimensionPixelSize(R.dimen.margin_fragment_bottom)
        return params
    }

    @SuppressLint("InflateParams")
    @RequiresApi(Build.VERSION_CODES.M)
    private fun showAsOverlay(@StringRes titleRes: Int, @StringRes descriptionRes: Int) {
        // A hint still shown is removed first, so its window is not left untracked on screen.
        onDestroy()
        val manager = host.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val container = LayoutInflater.from(host).inflate(R.layout.layout_settings_overlay_shown,  null)
        container.findViewById<TextView>(R.id.settingsOverlayTitle).setText(titleRes)
        container.findViewById<TextView>(R.id.settingsOverlayDescription).setText(descriptionRes)
        container.findViewById<View>(R.id.settingsOverlayHideButton).setOnClickListener(this)
        shownContainer = container
        // If addView fails, currentContainer stays null, so onDestroy has nothing to remove.
        try {
            manager.addView(shownContainer, getShownParameters())
            currentContainer = shownContainer
        } catch (_: WindowManager.BadTokenException) {
            // user has not permitted app to show an overlay
        }
    }

    override fun onClick(v: View) {
        val manager = host.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        when (v.id) {
            R.id.settingsOverlayHideButton -> {
                if (shownContainer == null) { return }
                // This guard stops a repeated tap on a view that was already removed from calling
                // removeView again.
                if (ViewCompat.isAttachedToWindow(shownContainer!!)) {
                    manager.removeView(shownContainer)
                    currentContainer = null
                }
            }
        }
    }

    private var currentContainer: View? = null

    override fun onDestroy() {
        // Any exception from removeView is swallowed, so teardown and the next show can go ahead.
        if (currentContainer == null) { return }
        try {
            val manager = host.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            manager.removeView(currentContainer)
            currentContainer = null
        } catch (_: Exception) {
            // ignore
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun show(titleRes: Int, descriptionRes: Int, intent: Intent?) {
        // From Q onward the notification presenter is used instead, so this presenter stays silent
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { return }
        showAsOverlay(titleRes, descriptionRes)
    }
}
