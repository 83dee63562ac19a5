/*
 * Shows a tappable subscription banner on the home screen that opens the subscriptions screen and
 * hides itself once the subscription status reports enabled. The status comes from
 * HomeSubscriptionViewModel as LiveData, which the fragment observes before asking the view model
 * to start providing values.
 */
package guru.screentime.android.ui.home.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import guru.screentime.android.databinding.FragmentHomeSubscriptionBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.platform.Throttler
import guru.screentime.android.repositories.api.entities.SubscriptionStatus
import guru.screentime.android.ui.home.HomeFragmentDirections

class HomeSubscriptionFragment : BaseFragment() {

    override fun shouldSendOpenScreenEvent() = false

    private lateinit var binding: FragmentHomeSubscriptionBinding

    private val vm by viewModels<HomeSubscriptionViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeSubscriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing before provideSubStatus lets the first pushed status reach onStatus, and tying
        // it to viewLifecycleOwner stops updates once the view is destroyed.
        vm.subStatus.observe(viewLifecycleOwner) { onStatus(it) }
        vm.provideSubStatus()
        // Throttler wraps the navigation so that rapid repeated taps are held back by it.
        binding.fragmentRoot.setOnClickListener(Throttler { navigate(HomeFragmentDirections.toSubscriptions()) })
    }

    private fun onStatus(status: SubscriptionStatus) {
        // This only hides the banner, and nothing here shows it again, so a later status that is
        // not enabled leaves it hidden.
        if (status.enabled()) {
            binding.fragmentRoot.visibility = View.GONE
        }
    }

}
