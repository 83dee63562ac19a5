/*
 * Onboarding screen for usage data access. It shows a two-image carousel, a consent checkbox and
 * link text, and its proceed button asks the activity-shared OnboardingViewModel to open the usage
 * data settings. The binding is set in onCreateView and must exist before onViewCreated attaches
 * the listeners.
 */
package guru.screentime.android.ui.onboarding.usagedata

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import guru.screentime.android.R
import guru.screentime.android.databinding.FragmentDataUsageBinding
import guru.screentime.android.mechanics.setup.BaseSettingFragment
import guru.screentime.android.platform.makeSpannable
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class UsageDataOnboardingFragment : BaseSettingFragment() {
    /**
     * The view model is scoped to the activity, so the other onboarding fragments that use
     * activityViewModels get the same instance.
     */
    private val viewModel by activityViewModels<OnboardingViewModel>()
    lateinit var binding: FragmentDataUsageBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDataUsageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun openSettings() {
        viewModel.openUsageDataSettings(requireContext())
    }

    override fun analyticsFragmentName() = "UsageOnbFragment"

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding.proceed.setOnClickListener { openSettings() }

        binding.carousel.adapter = ImageAdapter(
            arrayListOf(
                R.drawable.data_usage_1,
                R.drawable.data_usage_2,
            )
        )

        // The proceed button is enabled only while the checkbox is checked; until the first
        // change, its enabled state comes from the layout.
        binding.acceptCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.proceed.isEnabled = isChecked
        }

        // Adds the two link spans to acceptText; the LinkMovementMethod set below is what makes
        // them respond to taps.
        binding.acceptText.makeSpannable(
            URLSpan("https://app.example/terms_of_use/"),
            URLSpan("https://app.example/privacy_policy/")
        )

        binding.acceptText.movementMethod = LinkMovementMethod.getInstance()
    }
}
