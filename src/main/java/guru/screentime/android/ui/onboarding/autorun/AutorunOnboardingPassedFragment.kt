/*
 * Confirmation screen after the autorun step. It inflates its own layout, and its proceed button
 * records AUTORUN_PASSED on the onboarding view model shared with the activity, which moves
 * onboarding forward.
 */
package guru.screentime.android.ui.onboarding.autorun

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import guru.screentime.android.databinding.FragmentAutorunPassedBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.onboarding.OnboardingStage
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class AutorunOnboardingPassedFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentAutorunPassedBinding
    private val viewModel : OnboardingViewModel by activityViewModels()

    override fun analyticsFragmentName(): String = "AutorunPassFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAutorunPassedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on each view creation against the newly inflated binding, so the listener always
        // belongs to the current view.
        binding.proceed.setOnClickListener{
            viewModel.setPassedGoNext(OnboardingStage.AUTORUN_PASSED, requireContext())
        }
    }

}
