/*
 * Onboarding screen that shows a carousel of three accessibility instruction images and a proceed
 * button that opens the accessibility settings. The onboarding view model is scoped to the
 * activity, so this screen and the other onboarding screens share one instance.
 */
package guru.screentime.android.ui.onboarding.accessibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import guru.screentime.android.R
import guru.screentime.android.databinding.FragmentAccessibilityBinding
import guru.screentime.android.mechanics.setup.BaseSettingFragment
import guru.screentime.android.ui.onboarding.OnboardingViewModel
import guru.screentime.android.ui.onboarding.usagedata.ImageAdapter

class AccessibilityOnboardingFragment : BaseSettingFragment() {

    private val viewModel: OnboardingViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; reading it earlier throws, so onViewCreated depends on that order.
     */
    lateinit var binding: FragmentAccessibilityBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAccessibilityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Goes through the openSettings override, so the button and any base-class caller take the
        // same path.
        binding.proceed.setOnClickListener { openSettings() }
        val images = listOf(
            R.drawable.accessibility_1,
            R.drawable.accessibility_2,
            R.drawable.accessibility_3,
        )
        // The list order is the order in which the carousel pages appear.
        val adapter = ImageAdapter(images)
        binding.carousel.setAdapter(adapter)
    }

    override fun analyticsFragmentName() = "A11yOnbFragment"

    /**
     * Passes the fragment's context to the shared view model; requireContext throws if the
     * fragment is not attached.
     */
    override fun openSettings() = viewModel.openAccessibilitySettings(requireContext())
}
