/*
 * Runs the battery step of onboarding on top of the shared BatteryFragment screen and wires it to
 * the activity-scoped OnboardingViewModel. On each resume the setPassed button is shown once
 * openedStages holds BATTERY. Tapping it records that stage as passed, and opening settings goes
 * through the view model.
 */
package guru.screentime.android.ui.onboarding.battery

import android.view.View

import androidx.fragment.app.activityViewModels

import guru.screentime.android.ui.base.BatteryFragment
import guru.screentime.android.ui.onboarding.OnboardingStage
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class BatteryOnboardingFragment : BatteryFragment() {

    /**
     * activityViewModels gives the same instance to every fragment in the hosting activity.
     */
    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()

        if (viewModel.openedStages.contains(OnboardingStage.BATTERY)) {
            binding.setPassed.visibility = View.VISIBLE
        }
    }

    override fun analyticsFragmentName(): String = "BatteryOnbFragment"

    override fun prepareScreen() {

        viewModel.onInProgress().observe(viewLifecycleOwner) {
        }

        viewModel.onProceed().observe(viewLifecycleOwner) {
        }

        viewModel.onError().observe(viewLifecycleOwner) {
        }

        binding.setPassed.setOnClickListener {
            viewModel.setPassedGoNext(OnboardingStage.BATTERY, requireContext())
        }
    }

    override fun openSettings() {
        viewModel.openBatterySettings(requireContext())
    }
}
