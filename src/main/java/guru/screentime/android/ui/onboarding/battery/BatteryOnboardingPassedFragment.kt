/*
 * Shows the screen that follows the battery step. The proceed button reports BATTERY_PASSED to the
 * same activity-scoped OnboardingViewModel used by the battery step.
 */
package guru.screentime.android.ui.onboarding.battery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import guru.screentime.android.databinding.FragmentBatteryPassedBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.onboarding.OnboardingStage
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class BatteryOnboardingPassedFragment : BaseFragment() {

    private val viewModel: OnboardingViewModel by activityViewModels()

    /**
     * Assigned in onCreateView and first read in onViewCreated, which the fragment lifecycle runs
     * afterwards; reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBatteryPassedBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The last argument is false because the fragment manager attaches the returned root to
        // the container itself.
        binding = FragmentBatteryPassedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.proceed.setOnClickListener {
            viewModel.setPassedGoNext(OnboardingStage.BATTERY_PASSED, requireContext())
        }
    }

    override fun analyticsFragmentName(): String = "BatteryPassFragment"
}
