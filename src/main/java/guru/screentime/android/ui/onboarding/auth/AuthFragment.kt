/*
 * Shows the auth screen and starts authorization as soon as its view exists, using the onboarding
 * view model it shares with the host activity.
 */
package guru.screentime.android.ui.onboarding.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import guru.screentime.android.databinding.FragmentAuthBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.onboarding.OnboardingViewModel

class AuthFragment : BaseFragment() {

    /**
     * Scoped to the activity, so this and the other onboarding fragments read and change the same
     * instance.
     */
    private val vm : OnboardingViewModel by activityViewModels()
    private lateinit var binding: FragmentAuthBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAuthBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so a recreated view calls auth again.
        vm.auth()
    }
}
