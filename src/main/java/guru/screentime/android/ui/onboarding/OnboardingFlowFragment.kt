/*
 * Hosts the onboarding screens in a child container and renders whatever the activity-scoped
 * OnboardingViewModel emits: activities to launch, error snackbars, the next screen fragment,
 * indicator visibility and step progress. Control runs one way, from view model events to this
 * fragment's views and back into the view model. Results from launched activities are not read;
 * the view model is only called with a context, as it also is on every resume. The first screen is
 * requested only when no child fragment exists yet.
 */
package guru.screentime.android.ui.onboarding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import com.google.android.material.snackbar.Snackbar
import guru.screentime.android.R
import guru.screentime.android.databinding.FragmentOnboardingFlowBinding
import guru.screentime.android.logger.Logger
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.platform.UiUtils
import toothpick.Toothpick

class OnboardingFlowFragment : BaseFragment() {

    private lateinit var binding: FragmentOnboardingFlowBinding

    private val viewModel: OnboardingViewModel by activityViewModels()

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * the AndroidX result API requires; the result data is ignored.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.onResultDelivered(requireContext())
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Toothpick.openRootScope().inject(this)
        binding = FragmentOnboardingFlowBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        viewModel.onResume(requireContext()); super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onIntent.observe(viewLifecycleOwner) { tryLaunch(it) }
        viewModel.onErrorNotification().observe(viewLifecycleOwner) {
            UiUtils.buildSnackbar(requireView()).setText(it).setDuration(Snackbar.LENGTH_SHORT).show()
        }
        viewModel.onFragmentOpen().observe(viewLifecycleOwner) { openFragment(it) }
        viewModel.onShowIndicator().observe(viewLifecycleOwner) { setProgressVisibility(it) }

        // After recreation the child manager restores the shown screen, so asking here only when
        // it is empty avoids stacking a second copy of the first screen.
        if (childFragmentManager.fragments.isEmpty()) viewModel.openNextScreen(requireContext())

        viewModel.step.observe(viewLifecycleOwner) { showProgress(it) }
    }

    private fun openFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.onboardingFlowContainer, fragment)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }

    private fun setProgressVisibility(visible: Boolean) {
        // Each branch first checks the current state, so repeated events do not reset visibility;
        // INVISIBLE keeps the indicator's layout space.
        if (visible && binding.indicator.visibility != View.VISIBLE) {
            binding.indicator.visibility = View.VISIBLE
        }
        if (!visible && binding.indicator.visibility != View.INVISIBLE) {
            binding.indicator.visibility = View.INVISIBLE
        }
    }

    /**
     * The pair is (current step, total steps); for (2, 5) the indicator gets 5 stories with index
     * 2 selected, and the label shows (5-2)*20 = 60 s. A total of 0 gives index -1; if the
     * indicator throws, the label keeps its old text.
     */
    private fun showProgress(progress: Pair<Int, Int>) {
        try {
            binding.indicator.setStoriesCount(progress.second)
            // the selected story is clamped to the last one
            binding.indicator.setSelected(progress.first.coerceAtMost(progress.second - 1))
            binding.timeRemains.text = RemainTime.format(requireContext(), progress.first, progress.second)
        } catch (e: IndexOutOfBoundsException) {
            Logger.w("OnboardingFlowFragment", "wrong progress/total ${progress.first}/${progress.second}", e)
        }
    }

    /**
     * When the target activity is missing or not allowed, the general settings screen opens
     * instead; that fallback launch is not guarded.
     */
    private fun tryLaunch(intent: Intent) {
        try {
            launcher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            launcher.launch(Intent(Settings.ACTION_SETTINGS))
        } catch (e: SecurityException) {
            launcher.launch(Intent(Settings.ACTION_SETTINGS))
        }
    }
}
