/*
 * Inflates one of six vendor-specific instruction card layouts, chosen by checks on Env, and
 * returns only its root view. The fragment holds no view model and no state. The binding object is
 * not stored, so nothing refers to the views after creation, and the card offers no click handling
 * of its own.
 */
package guru.screentime.android.ui.onboarding.accessibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import guru.screentime.android.databinding.FragmentAccessibilityCardDefaultBinding
import guru.screentime.android.databinding.FragmentAccessibilityCardHuaweiBinding
import guru.screentime.android.databinding.FragmentAccessibilityCardMiuiBinding
import guru.screentime.android.databinding.FragmentAccessibilityCardOppoBinding
import guru.screentime.android.databinding.FragmentAccessibilityCardSamsungBinding
import guru.screentime.android.databinding.FragmentAccessibilityCardVivoBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.platform.Env

class AccessibilityOnboardingVendorFragment : BaseFragment() {

    // Shows the accessibility instructions card matching the device vendor
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = when {
        // Checks run top to bottom and the first true one wins, so reordering them changes the
        // card shown on a device that more than one check accepts.
        Env.huawei() -> FragmentAccessibilityCardHuaweiBinding.inflate(inflater, container, false).root
        Env.samsung() -> FragmentAccessibilityCardSamsungBinding.inflate(inflater, container, false).root
        Env.miui() -> FragmentAccessibilityCardMiuiBinding.inflate(inflater, container, false).root
        Env.vivo() -> FragmentAccessibilityCardVivoBinding.inflate(inflater, container, false).root
        Env.oppo() -> FragmentAccessibilityCardOppoBinding.inflate(inflater, container, false).root
        else -> FragmentAccessibilityCardDefaultBinding.inflate(inflater, container, false).root
    }
}
