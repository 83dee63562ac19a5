/*
 * Shared base for full-screen guard overlays that are drawn over other apps through WindowManager
 * and that act as their own LifecycleOwner. A subclass inflates a view and passes it to present.
 * present adds the window, hides the system bars, records the view and moves the lifecycle to
 * RESUMED, so LiveData observers bound to this object start receiving. hide undoes this: it
 * destroys the lifecycle, clears disposer and removes the recorded views.
 */
package guru.screentime.android.ui.guard

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.logger.Logger
import guru.screentime.android.mechanics.constraints.A11yTrackingService
import guru.screentime.android.mechanics.constraints.GuardWatcher
import guru.screentime.android.mechanics.constraints.LimitReason
import guru.screentime.android.rx.Disposer
import guru.screentime.android.ui.home.MainActivity
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

@Suppress("DEPRECATION")
abstract class GuardBaseOverlay(val context: Context) : LifecycleOwner {

  /**
   * Holds the views added by present that have not yet been removed. A view whose removal throws
   * stays here and is tried again on the next hide.
   */
  val overlays = mutableSetOf<View>()
  val disposer = Disposer()

  val analyticsManager: AnalyticsManager by inject()
  private val guardWatcher: GuardWatcher by inject()

  private var _lifecycleRegistry: LifecycleRegistry? = null

  init {
    KTP.openRootScope().inject(this)
  }

  abstract fun show(reason: LimitReason)

  fun hide() {
    // ON_DESTROY removes every LiveData observer bound to this owner. Nulling the field makes the
    // next access create a fresh registry in the INITIALIZED state, because a destroyed registry
    // cannot be restarted.
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    _lifecycleRegistry = null

    disposer.clearAll()

    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    Logger.v(GuardLimitOverlay.TAG, "hide, overlays:\n" + overlays.joinToString("\n"))
    // Removed views are collected and dropped after the loop, because removing from the set while
    // iterating over it would throw.
    val removed = mutableListOf<View>()
    for (overlay in overlays) {
      try {
        Logger.v(GuardLimitOverlay.TAG, "removing $overlay, attached ${ViewCompat.isAttachedToWindow(overlay)}")
        wm.removeView(overlay)
        removed.add(overlay)
      } catch (e: Exception) {
        Logger.v(GuardLimitOverlay.TAG, "some: " + e.javaClass + " " + e.message)
      }
    }
    overlays.removeAll(removed)
  }

  @Suppress("DEPRECATION")
  fun present(reason: LimitReason, windowManager: WindowManager, root: View) {
    try {
      // If the window token is rejected, the BadTokenException is caught below and none of the
      // later steps run: the view is not tracked and the lifecycle stays where it was.
      windowManager.addView(root, layoutParameters)

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        root.windowInsetsController?.hide(WindowInsets.Type.navigationBars())
        root.windowInsetsController?.hide(WindowInsets.Type.statusBars())
      } else {
        root.systemUiVisibility = (
          View.SYSTEM_UI_FLAG_LOW_PROFILE
              or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
              or View.SYSTEM_UI_FLAG_FULLSCREEN
              or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
      }

      Logger.v(GuardLimitOverlay.TAG, "adding $root")
      overlays.add(root)
      guardWatcher.release(reason)

      analyticsManager.logUntyped("guard_${reason.cause}__show")

      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
      lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    } catch (e: WindowManager.BadTokenException) {
    }
  }

  fun emulateHome() {
    // The app's own activity is launched over the home task only when the accessibility tracking
    // service is not running. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity
    // context.
    if (!A11yTrackingService.running) {
      val intent = Intent(context, MainActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
        .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
      context.startActivity(intent)
    }
  }

  /**
   * Builds new params on every read. With no size given they fill the screen, may extend past its
   * bounds, reach into the display cutout on Android P and later, and are translucent.
   */
  val layoutParameters: WindowManager.LayoutParams
    get() {
      val params =
        WindowManager.LayoutParams(
          windowType,
          WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            or WindowManager.LayoutParams.FLAG_FULLSCREEN
            or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
          PixelFormat.TRANSLUCENT)

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
      }
      return params
    }

  @Suppress("DEPRECATION")
  private val windowType: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    } else {
      WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
    }

  override val lifecycle: Lifecycle get() = lifecycleRegistry

  /**
   * Created lazily so that hide can discard a destroyed registry and later calls get a new one.
   */
  private val lifecycleRegistry: LifecycleRegistry
    get() {
      if (_lifecycleRegistry == null) {
        _lifecycleRegistry = LifecycleRegistry(this)
      }
      return _lifecycleRegistry!!
    }
}
