/*
 * Confirmation screen for a passed accessibility step, with a proceed button. The button reports
 * the ACCESSIBILITY_PASSED stage to the activity-scoped onboarding view model, which receives the
 * context and picks what comes next. The binding is inflated in onCreateView before onViewCreated
 * wires the button.
 */
package guru.screentime.android.ui.onboarding.accessibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import guru.screentime.android.databinding.FragmentAccessibilityPassedBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.onboarding.OnboardingStage
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class AccessibilityOnboardingPassedFragment : BaseFragment() {

    private val viewModel: OnboardingViewModel by activityViewModels()
    lateinit var binding: FragmentAccessibilityPassedBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAccessibilityPassedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.proceed.setOnClickListener {
            // The stage constant identifies which step completed, so it must match this screen.
            viewModel.setPassedGoNext(OnboardingStage.ACCESSIBILITY_PASSED, requireContext())
        }
    }

    /**
     * Fixed name this screen reports for analytics.
     */
    override fun analyticsFragmentName() = "A11yPassFragment"
}
