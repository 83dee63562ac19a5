/*
 * Screen whose proceed button reports the USAGE_DATA_PASSED stage to the activity-shared
 * OnboardingViewModel so it can move to the next step. The layout comes from
 * FragmentDataUsagePassedBinding, inflated in onCreateView.
 */
package guru.screentime.android.ui.onboarding.usagedata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import guru.screentime.android.databinding.FragmentDataUsagePassedBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.onboarding.OnboardingStage
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class UsageDataOnboardingPassedFragment : BaseFragment() {
    private val viewModel by activityViewModels<OnboardingViewModel>()
    lateinit var binding: FragmentDataUsagePassedBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // root itself.
        binding = FragmentDataUsagePassedBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun analyticsFragmentName() = "UsagePassFragment"

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // requireContext is called when the click happens, not when the listener is set.
        binding.proceed.setOnClickListener {
            viewModel.setPassedGoNext(
                OnboardingStage.USAGE_DATA_PASSED,
                requireContext(),
                )
        }
    }
}
