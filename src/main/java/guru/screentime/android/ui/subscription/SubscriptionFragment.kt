/*
 * Inflates the subscription screen layout and returns its root. No listeners or state are
 * attached, so the screen shows only what the layout defines.
 */
package guru.screentime.android.ui.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import guru.screentime.android.databinding.FragmentSubscriptionBinding
import guru.screentime.android.platform.BaseFragment

class SubscriptionFragment : BaseFragment() {

    private lateinit var binding: FragmentSubscriptionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentSubscriptionBinding.inflate(inflater, container, false)
        return binding.root
    }
}
