/*
 * Picks one of six usage data card layouts by testing the Env vendor checks in a fixed order. It
 * inflates the layout for the first check that matches and falls back to the default card. The
 * view holds no state or listeners and only shows the inflated layout.
 */
package guru.screentime.android.ui.onboarding.usagedata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import guru.screentime.android.databinding.FragmentDataUsageCardDefaultBinding
import guru.screentime.android.databinding.FragmentDataUsageCardHuaweiBinding
import guru.screentime.android.databinding.FragmentDataUsageCardMiuiBinding
import guru.screentime.android.databinding.FragmentDataUsageCardOppoBinding
import guru.screentime.android.databinding.FragmentDataUsageCardSamsungBinding
import guru.screentime.android.databinding.FragmentDataUsageCardVivoBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.platform.Env

class UsageDataOnboardingVendorFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        when {
            // Branches are tested from top to bottom, so if more than one check is true, the
            // earlier vendor wins; reordering them changes which card such a device sees.
            Env.huawei() -> FragmentDataUsageCardHuaweiBinding.inflate(
                inflater,
                container,
                false
            ).root

            Env.samsung() -> FragmentDataUsageCardSamsungBinding.inflate(
                inflater,
                container,
                false
            ).root

            Env.miui() -> FragmentDataUsageCardMiuiBinding.inflate(
                inflater,
                container,
                false
            ).root

            Env.vivo() -> FragmentDataUsageCardVivoBinding.inflate(
                inflater,
                container,
                false
            ).root

            // A device that matches none of the five checks falls through to the default card
            // below.
            Env.oppo() -> FragmentDataUsageCardOppoBinding.inflate(
                inflater,
                container,
                false
            ).root

            else -> FragmentDataUsageCardDefaultBinding.inflate(
                inflater,
                container,
                false
            ).root
        }

}
