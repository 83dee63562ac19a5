/*
 * Shows an onboarding step with two actions: open a web instruction page in another app, or move
 * on to the next onboarding screen. The layout binding is inflated in onCreateView and its buttons
 * are wired in onViewCreated. Moving forward goes through the onboarding view model shared with
 * the host activity, so the flow order is decided there rather than here.
 */
package guru.screentime.android.ui.onboarding.webguide

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import guru.screentime.android.R
import guru.screentime.android.databinding.FragmentWebGuideBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.onboarding.OnboardingViewModel
import toothpick.Toothpick

class WebGuideFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every onboarding fragment in that activity shares the same
     * instance.
     */
    private val sharedViewModel: OnboardingViewModel by activityViewModels()
    private lateinit var binding: FragmentWebGuideBinding

    /**
     * Sends the URL from string resources as an ACTION_VIEW intent, so whichever installed app
     * handles it opens the page.
     */
    private fun openWebGuide() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.url_step_instruction))
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentWebGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs before the click listeners are set.
        Toothpick.openRootScope().inject(this)

        with(binding) {
            openWebGuide.setOnClickListener { openWebGuide() }
            setupBtn.setOnClickListener { sharedViewModel.openNextScreen(requireContext()) }
        }
    }
}
