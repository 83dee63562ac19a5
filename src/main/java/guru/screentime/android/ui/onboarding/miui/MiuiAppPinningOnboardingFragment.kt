/*
 * Onboarding version of the MIUI app pinning screen, which connects the base fragment's hooks to
 * the activity-scoped OnboardingViewModel. Opening settings and pressing the passed button both go
 * through that shared view model, which moves the flow on. The passed button is shown only after
 * this stage appears among the view model's opened stages.
 */
package guru.screentime.android.ui.onboarding.miui

import android.view.View
import androidx.fragment.app.activityViewModels

import guru.screentime.android.ui.base.MiuiAppPinningFragment
import guru.screentime.android.ui.onboarding.OnboardingStage
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class MiuiAppPinningOnboardingFragment : MiuiAppPinningFragment() {
    /**
     * Scoped to the activity, so stage state is shared with the other onboarding fragments.
     */
    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()
        // This is checked in onResume, so the button appears when the user comes back from the
        // settings screen.
        if (viewModel.openedStages.contains(OnboardingStage.MIUI_APP_PINNING)) {
            binding.setPassed.visibility = View.VISIBLE
        }
    }

    override fun prepareScreen() {
        // The empty observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed.
        viewModel.onInProgress().observe(viewLifecycleOwner) {}
        viewModel.onProceed().observe(viewLifecycleOwner) {}
        viewModel.onError().observe(viewLifecycleOwner) {}
        binding.setPassed.setOnClickListener {
            viewModel.setPassedGoNext(
                OnboardingStage.MIUI_APP_PINNING, requireContext()
            )
        }
    }

    override fun analyticsFragmentName(): String = "MiuiAPPassFragment"

    override fun openSettings() {
        viewModel.onMiuiAppPinningProceed(this.requireActivity())
    }
}
