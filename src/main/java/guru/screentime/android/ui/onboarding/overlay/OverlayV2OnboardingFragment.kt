/*
 * Fills the overlay onboarding screen's carousel with two images and routes the settings action to
 * the onboarding view model shared through the activity.
 */
package guru.screentime.android.ui.onboarding.overlay

import androidx.fragment.app.activityViewModels
import guru.screentime.android.R
import guru.screentime.android.ui.base.OverlayFragment
import guru.screentime.android.ui.onboarding.OnboardingViewModel
import guru.screentime.android.ui.onboarding.usagedata.ImageAdapter

class OverlayV2OnboardingFragment: OverlayFragment() {
    private val viewModel: OnboardingViewModel by activityViewModels()

    override fun analyticsFragmentName(): String =
        "OverlayV2Fragment"

    override fun prepareScreen() {
        viewModel.onInProgress().observe(viewLifecycleOwner) { }

        viewModel.onProceed().observe(viewLifecycleOwner) { }

        viewModel.onError().observe(viewLifecycleOwner) { }

        binding.carousel.adapter = ImageAdapter(listOf(R.drawable.overlay_1, R.drawable.overlay_2))
    }

    override fun openSettings() {
        // Needs a Context, so this must run while the fragment is attached, because requireContext
        // throws otherwise.
        viewModel.openOverlaySetting(requireContext())
    }
}
