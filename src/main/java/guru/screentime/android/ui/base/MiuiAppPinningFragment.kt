/*
 * Base for the app-pinning step. It inflates its own layout, hides the confirmation view and wires
 * proceed to BaseSettingFragment's openSettings; the subclass does the rest in prepareScreen.
 */
package guru.screentime.android.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import guru.screentime.android.databinding.FragmentMiuiPiningBinding
import guru.screentime.android.mechanics.setup.BaseSettingFragment

/**
 * Setting screen for MIUI app pinning: proceed opens the recents screen, setPassed confirms it.
 */
abstract class MiuiAppPinningFragment : BaseSettingFragment() {

    /**
     * Valid only from onCreateView on; reading it earlier throws.
     */
    lateinit var binding: FragmentMiuiPiningBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMiuiPiningBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until the subclass knows its settings screen was opened.
        binding.setPassed.visibility = View.GONE
        binding.proceed.setOnClickListener { openSettings() }
        // Runs last, so anything the subclass sets up here overrides the defaults above.
        prepareScreen()
    }
}
