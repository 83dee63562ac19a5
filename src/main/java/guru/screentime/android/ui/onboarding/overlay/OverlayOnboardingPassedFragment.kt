/*
 * Shows the screen confirming that the overlay onboarding step has passed and, on a tap of
 * proceed, asks the shared onboarding view model to record that stage and move on. The binding is
 * inflated in onCreateView and read in onViewCreated, so it must be set before the listener is
 * attached.
 */
package guru.screentime.android.ui.onboarding.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import guru.screentime.android.databinding.FragmentOverlayPassedBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.onboarding.OnboardingStage
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class OverlayOnboardingPassedFragment: BaseFragment() {
    /**
     * Scoped to the host activity, so this is the same view model instance that the other
     * onboarding fragments in that activity use.
     */
    private val viewModel: OnboardingViewModel by activityViewModels()
    lateinit var binding: FragmentOverlayPassedBinding

    override fun analyticsFragmentName(): String =
        "OverlayPassFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOverlayPassedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.proceed.setOnClickListener {
            viewModel.setPassedGoNext(OnboardingStage.OVERLAY_FOR_GUARD_PASSED, requireContext())
        }
    }
}
