/*
 * Shows the overlay for ONBOARD reasons, reusing the binding helpers of LimitsDialogFragment and
 * LimitsDialogViewModel so the user can set a limit for the reason's package. show creates a fresh
 * binding and view model and registers LiveData observers with this overlay as their owner. It
 * then calls present, whose move to RESUMED lets those observers receive. hide destroys the
 * lifecycle and detaches them.
 */
package guru.screentime.android.ui.guard

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import guru.screentime.android.R
import guru.screentime.android.common.MaybeException
import guru.screentime.android.databinding.DialogLimitsBinding
import guru.screentime.android.logger.Logger
import guru.screentime.android.mechanics.constraints.Cause
import guru.screentime.android.mechanics.constraints.LimitReason
import guru.screentime.android.repositories.api.entities.SetLimit
import guru.screentime.android.ui.limits.LimitsDialogFragment
import guru.screentime.android.ui.limits.LimitsDialogViewModel
import guru.screentime.usages.read.UsageRepo
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

class GuardOnboardOverlay(context: Context) : GuardBaseOverlay(context) {

  private val usageRepo: UsageRepo by inject()

  /**
   * Both are set anew in each show before initControls reads them. Touching them before the first
   * show throws.
   */
  private lateinit var binding: DialogLimitsBinding
  private lateinit var viewModel: LimitsDialogViewModel

  init {
    KTP.openRootScope().inject(this)
  }

  @SuppressLint("InflateParams")
  override fun show(reason: LimitReason) {
    if (reason.cause == null) {
      MaybeException.throwSoftly(IllegalArgumentException("non-terminal reason $reason"))
      return
    }
    // Only ONBOARD reasons are accepted; anything else is reported softly and ignored.
    if (reason.cause != Cause.ONBOARD) {
      MaybeException.throwSoftly(IllegalArgumentException("invalid reason $reason"))
      return
    }

    Logger.v(TAG, "show, overlays:\n" + overlays.joinToString("\n"))
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val overlay = create()
    binding = DialogLimitsBinding.bind(overlay)
    viewModel = LimitsDialogViewModel()

    initControls(reason, overlay)
    initData(reason, overlay)
    present(reason, wm, overlay)
  }

  private fun create(): View = LayoutInflater.from(context).inflate(R.layout.guard_onboard, null)

  private fun initControls(reason: LimitReason, overlay: View) {
    overlay.findViewById<View>(R.id.close).setOnClickListener {
      analyticsManager.logUntyped("guard_${reason.cause}__close_click")

      hide()
      GuardService.stop(context)
    }

    // onboarding setup
    val limit = SetLimit(packageName = reason.packageName)
    viewModel.load(limit)
    // Observers are registered before present, while the lifecycle is INITIALIZED, so values are
    // delivered only once present reaches RESUMED. If addView fails, the observers never become
    // active.
    viewModel.limit.observe(this) {
      LimitsDialogFragment.show(binding, limit, analyticsManager)
    }

    viewModel.onProceed().observe(this) {
      LimitsDialogFragment.progress(binding, false)

      analyticsManager.logUntyped("guard_${reason.cause}__proceed_click")

      // Proceeding sends the user home and closes the overlay without stopping GuardService,
      // unlike close.
      emulateHome()
      hide()
    }
    viewModel.onError().observe(this) {
      hide()
      Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show()
    }
    viewModel.onInProgress().observe(this) {
      LimitsDialogFragment.progress(binding, true)
    }

    LimitsDialogFragment.initProceed(binding, limit, viewModel)
    LimitsDialogFragment.initPickers(binding)
  }

  private fun initData(reason: LimitReason, overlay: View) {
    // The title names the app using the title that usageRepo finds for the reason's package.
    overlay.findViewById<TextView>(R.id.titleOnboard).text =
      context.getString(R.string.guardOnbTitle, usageRepo.appTitleByPackage(reason.packageName))
  }

  companion object {
    const val TAG = "GuardOnboardOverlay"
  }
}
