/*
 * Base for the overlay permission step. It inflates its own layout and wires proceed to
 * BaseSettingFragment's openSettings; the subclass does the rest in prepareScreen, with no
 * confirmation view to hide.
 */
package guru.screentime.android.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import guru.screentime.android.databinding.FragmentOnboardingOverlayBinding
import guru.screentime.android.mechanics.setup.BaseSettingFragment

/**
 * Setting screen for the overlay permission: proceed opens the settings.
 */
abstract class OverlayFragment : BaseSettingFragment() {

    /**
     * Valid only from onCreateView on; reading it earlier throws.
     */
    lateinit var binding: FragmentOnboardingOverlayBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOnboardingOverlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.proceed.setOnClickListener { openSettings() }
        // Runs last, so anything the subclass sets up here overrides the listener default above.
        prepareScreen()
    }
}
