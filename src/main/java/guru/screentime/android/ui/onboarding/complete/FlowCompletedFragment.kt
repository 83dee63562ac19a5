/*
 * Shows the last onboarding screen, where a progress spinner and a proceed button swap places
 * according to the in-progress, proceed and error events of the shared OnboardingViewModel. Each
 * time the view is created, the fragment attaches its three observers and then calls
 * maybeAcknowledgeRegistration. Tapping proceed starts the main screen through
 * OnboardingActivity.goToMain.
 */
package guru.screentime.android.ui.onboarding.complete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels

import guru.screentime.android.databinding.FragmentOnboardingCompletedBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.onboarding.OnboardingActivity
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class FlowCompletedFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this instance and its state are shared with the other
     * onboarding fragments.
     */
    private val viewModel: OnboardingViewModel by activityViewModels()

    private lateinit var binding: FragmentOnboardingCompletedBinding

    /**
     * INVISIBLE rather than GONE keeps the space of both views, so the layout does not shift when
     * they swap.
     */
    private fun hideProgress() {
        binding.progress.visibility = View.INVISIBLE
        binding.proceed.visibility = View.VISIBLE
    }

    private fun showProgress() {
        binding.progress.visibility = View.VISIBLE
        binding.proceed.visibility = View.INVISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOnboardingCompletedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner replaces proceed until the acknowledgement succeeds or fails.
        viewModel.onInProgress().observe(viewLifecycleOwner) { showProgress() }
        viewModel.onProceed().observe(viewLifecycleOwner) { hideProgress() }
        viewModel.onError().observe(viewLifecycleOwner) { hideProgress() }
        // Runs after the three observers are attached, so the events it triggers reach this view.
        viewModel.maybeAcknowledgeRegistration()
        binding.proceed.setOnClickListener {
            OnboardingActivity.goToMain(requireActivity())
        }
    }
}
