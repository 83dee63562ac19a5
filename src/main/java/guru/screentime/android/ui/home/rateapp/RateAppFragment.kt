/*
 * Shows the home screen's rate-app card, whose two buttons both open the rate dialog through the
 * same navigation action. The only difference between them is the isPositive argument, which
 * decides what that dialog offers. The card never hides itself; hiding is left to the dialog's
 * done().
 */
package guru.screentime.android.ui.home.rateapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import guru.screentime.android.databinding.FragmentHomeRateAppBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.home.HomeFragmentDirections
import toothpick.ktp.KTP

class RateAppFragment : BaseFragment() {

    private lateinit var binding: FragmentHomeRateAppBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        KTP.openRootScope().inject(this)
        binding = FragmentHomeRateAppBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnYes.setOnClickListener {
            // true makes the dialog offer the in-app review; false below makes it offer email
            // instead.
            navigate(HomeFragmentDirections.toRateApp(true))
        }
        binding.btnNo.setOnClickListener {
            navigate(HomeFragmentDirections.toRateApp(false))
        }
    }
}
