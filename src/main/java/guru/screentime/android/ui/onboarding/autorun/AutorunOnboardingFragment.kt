/*
 * Autorun onboarding step built on AutorunFragment, which supplies the binding and the
 * prepareScreen and openSettings hooks. This subclass sends both hooks to the activity-shared
 * onboarding view model. Tapping setPassed marks the AUTORUN stage passed and moves onboarding on.
 */
package guru.screentime.android.ui.onboarding.autorun

import android.view.View

import androidx.fragment.app.activityViewModels

import guru.screentime.android.ui.base.AutorunFragment
import guru.screentime.android.ui.onboarding.OnboardingStage
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class AutorunOnboardingFragment : AutorunFragment() {
    private val viewModel : OnboardingViewModel by activityViewModels()

    override fun analyticsFragmentName(): String = "AutorunOnbFragment"
    override fun onResume() {
        super.onResume()
        // Checked on every resume rather than once, so the button can appear later; nothing here
        // hides it again.
        if (viewModel.openedStages.contains(OnboardingStage.AUTORUN)){
            binding.setPassed.visibility=View.VISIBLE
        }
    }
    override fun prepareScreen() {
        viewModel.onInProgress().observe(viewLifecycleOwner){
        }
        viewModel.onProceed().observe(viewLifecycleOwner){
        }
        viewModel.onError().observe(viewLifecycleOwner){
        }
        binding.setPassed.setOnClickListener{
            // Context is passed through so the view model can act on it.
            viewModel.setPassedGoNext(OnboardingStage.AUTORUN, requireContext())
        }
    }

    override fun openSettings() {
        viewModel.openAutorunSettings(requireContext())
    }

}
