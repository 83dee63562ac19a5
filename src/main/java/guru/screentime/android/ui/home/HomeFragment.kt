/*
 * Builds the home screen from its view binding and, once the view exists, calls the loaders on two
 * fragment-scoped view models. It puts the signed-in user's name into the title when one is
 * available. It shows or hides the rate-app section by observing a view model shared at activity
 * scope.
 */
package guru.screentime.android.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import guru.screentime.android.R
import guru.screentime.android.databinding.FragmentHomeBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.home.rateapp.RateAppViewModel
import guru.screentime.android.ui.onboarding.GoogleSignInHelper

class HomeFragment : BaseFragment() {

    lateinit var binding: FragmentHomeBinding
    private val vm: HomeDataViewModel by viewModels()
    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity
     * instead of being recreated per fragment.
     */
    private val rateVm: RateAppViewModel by activityViewModels()
    private val statsViewModel: StatsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is passed for layout params only; the fragment manager attaches the root
        // itself, so attachToParent must stay false.
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(vm) {
            provideUsages()
        }

        with(statsViewModel) {
            provideContexts()
        }

        // When no user name comes back, the title keeps whatever text the layout defines.
        GoogleSignInHelper.getUserName()?.let {
            binding.homeTitle.text = getString(R.string.homeTitleWithName, it)
        }

        // Tied to viewLifecycleOwner so the observer is dropped when the view is destroyed, even
        // while the fragment survives on the back stack.
        rateVm.onShowRateApp().observe(viewLifecycleOwner) { showRateApp ->
            binding.homeRateApp.isVisible = showRateApp
        }
    }
}
