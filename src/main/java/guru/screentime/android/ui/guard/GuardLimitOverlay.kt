/*
 * Shows the time-limit block screen for a general, category or app limit. show checks the reason,
 * inflates the layout, wires the buttons and fills the texts, then hands the view to the base
 * present and calls emulateHome. The close button hides the overlay and stops GuardService. The
 * settings button hides the overlay and opens the limits screen with the blocked category or
 * package as arguments.
 */
package guru.screentime.android.ui.guard

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import guru.screentime.android.R
import guru.screentime.android.common.MaybeException
import guru.screentime.android.logger.Logger
import guru.screentime.android.mechanics.constraints.CategoryExtids
import guru.screentime.android.mechanics.constraints.Cause
import guru.screentime.android.mechanics.constraints.LimitReason
import guru.screentime.android.platform.formatSignificantPartsFull
import guru.screentime.android.platform.navigate
import guru.screentime.android.ui.home.HomeFragmentDirections
import guru.screentime.android.ui.home.MainActivity
import guru.screentime.usages.read.UsageRepo
import java.time.Duration
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

class GuardLimitOverlay(context: Context) : GuardBaseOverlay(context) {

  private val usageRepo: UsageRepo by inject()

  init {
    KTP.openRootScope().inject(this)
  }

  @SuppressLint("InflateParams")
  override fun show(reason: LimitReason) {
    // A null cause or an ONBOARD cause is reported through MaybeException.throwSoftly, and nothing
    // is shown. GuardOnboardOverlay accepts only ONBOARD.
    if (reason.cause == null) {
      MaybeException.throwSoftly(IllegalArgumentException("non-terminal reason $reason"))
      return
    }
    if (reason.cause == Cause.ONBOARD) {
      MaybeException.throwSoftly(IllegalArgumentException("invalid reason $reason"))
      return
    }

    Logger.v(TAG, "show, overlays:\n" + overlays.joinToString("\n"))
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // A new view is inflated on each call and added as a separate window. Earlier views stay in
    // overlays until hide.
    val overlay = create()

    initControls(reason, overlay)
    initData(reason, overlay)
    present(reason, wm, overlay)
    emulateHome()
  }

  private fun create(): View = LayoutInflater.from(context).inflate(R.layout.guard_limit, null)

  private fun initControls(reason: LimitReason, overlay: View) {
    overlay.findViewById<View>(R.id.close).setOnClickListener {
      analyticsManager.logUntyped("guard_${reason.cause}__close_click")

      hide()
      GuardService.stop(context)
    }

    // The arguments match the cause: CATEGORY passes the category under "category", APP passes the
    // package under "packageName", and GENERAL or any other cause passes none. The non-null
    // assertion relies on the check in show.
    val extras: Bundle? = when (reason.cause!!) {
      Cause.GENERAL -> null
      Cause.CATEGORY -> bundleOf(
        "category" to reason.category,
      )
      Cause.APP -> bundleOf(
        "packageName" to reason.packageName,
      )
      else -> null
    }
    overlay.findViewById<View>(R.id.guardSettings).setOnClickListener {
      analyticsManager.logUntyped("guard_${reason.cause}__unlock_click")

      hide()
      // Unlike close, this does not stop GuardService.
      context.navigate(
        Intent(context, MainActivity::class.java),
        HomeFragmentDirections.toLimitsGeneral().actionId,
        extras,
        true)
    }
  }

  private fun initData(reason: LimitReason, overlay: View) {
    // A limit of exactly zero gets the lock screen, which names what is blocked but shows no
    // usage; a null limit falls through to the usage branch. For example, a CATEGORY reason with a
    // zero limit shows the localized category name in the zero-limit description.
    if (reason.getLimit()?.isZero == true && reason.cause != null) {
      overlay.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_lock)
      overlay.findViewById<TextView>(R.id.title)
        .text = context.getString(R.string.guardLimitTitleZeroLimit)

      when (reason.cause) {
        Cause.GENERAL -> overlay.findViewById<TextView>(R.id.description).text =
          context.getString(R.string.guardLimitDescriptionZeroLimit,
            context.getString(R.string.categoryTitleAll).lowercase())
        Cause.CATEGORY -> overlay.findViewById<TextView>(R.id.description).text =
          context.getString(R.string.guardLimitDescriptionZeroLimit,
            CategoryExtids.localizeBy(context, reason.category))
        Cause.APP -> overlay.findViewById<TextView>(R.id.description).text =
          context.getString(R.string.guardLimitDescriptionZeroLimit,
            usageRepo.appTitleByPackage(reason.packageName))
        else -> {}
      }

      overlay.findViewById<TextView>(R.id.usage)
        .text = context.getString(R.string.guardLimitUsageZeroLimit)

      return
    }

    overlay.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_clock_splash)
    overlay.findViewById<TextView>(R.id.title).text = context.getString(R.string.guardLimitTitle)

    // The elapsed time comes from the usage that matches the cause. For example, an APP reason
    // shows reason.usages.app along with the app title looked up from its package. Any other cause
    // shows zero.
    val elapsed = when (reason.cause!!) {
      Cause.GENERAL -> {
        overlay.findViewById<TextView>(R.id.description).text =
          context.getString(R.string.guardLimitDescriptionGeneral)
        reason.usages.general
      }
      Cause.CATEGORY -> {
        overlay.findViewById<TextView>(R.id.description).text =
          context.getString(R.string.guardLimitDescriptionCategory,
            CategoryExtids.localizeBy(context, reason.category))
        reason.usages.category
      }
      Cause.APP -> {
        overlay.findViewById<TextView>(R.id.description).text =
          context.getString(R.string.guardLimitDescriptionApp,
            usageRepo.appTitleByPackage(reason.packageName))
        reason.usages.app
      }
      else -> Duration.ZERO
    }

    // formatSignificantPartsFull turns elapsed into the text that is inserted into the usage
    // string.
    overlay.findViewById<TextView>(R.id.usage).text =
      context.getString(R.string.guardLimitUsage, formatSignificantPartsFull(elapsed, overlay.context))
  }

  companion object {
    /**
     * GuardBaseOverlay also uses this as its log tag.
     */
    const val TAG = "GuardOverlay"
  }
}
