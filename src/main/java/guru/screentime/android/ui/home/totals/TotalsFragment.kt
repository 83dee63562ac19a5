/*
 * Shows today's and this week's screen time with their percent change, using a TotalsViewModel
 * shared at activity scope through activityViewModels. Each Totals value the view model posts
 * fills both the day card and the week card. Durations are written as hours and minutes, and
 * percents are written as absolute numbers. TotalsHelper then picks the arrow and the color from
 * the sign of each percent.
 */
package guru.screentime.android.ui.home.totals

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import guru.screentime.android.R
import guru.screentime.android.databinding.FragmentHomeTotalsBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.platform.makeSpannable
import kotlin.math.abs
import kotlin.math.sign

class TotalsFragment : BaseFragment() {
    /**
     * Scale factor for the two RelativeSizeSpan objects handed to makeSpannable; 1.44 makes the
     * spanned text 44% larger.
     */
    private val digitsUp = 1.44f

    private val vm: TotalsViewModel by activityViewModels()
    private lateinit var binding: FragmentHomeTotalsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeTotalsBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("StringFormatMatches")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hours are whole hours and minutes are only the remainder, so a usage of 125 minutes is
        // formatted as 2 and 5.
        vm.totals.observe(viewLifecycleOwner) { totals ->
            binding.descriptionWeek.text = getString(
                R.string.totalsDuration,
                totals.weekUsage.toHours(),
                totals.weekUsage.toMinutes() % 60
            )
            binding.descriptionWeek.makeSpannable(
                RelativeSizeSpan(digitsUp),
                RelativeSizeSpan(digitsUp))

            // The percent is shown unsigned, so -12 appears as 12, and its sign alone goes to
            // drawPercent to pick the direction.
            binding.percentWeek.text = getString(R.string.totalsPercent,  abs(totals.weekPercent))
            TotalsHelper.drawPercent(binding.percentWeek.resources, binding.percentWeek, totals.weekPercent.sign)

            binding.descriptionDay.text = getString(
                R.string.totalsDuration,
                totals.dayUsage.toHours(),
                totals.dayUsage.toMinutes() % 60
            )
            binding.descriptionDay.makeSpannable(
                RelativeSizeSpan(digitsUp),
                RelativeSizeSpan(digitsUp))

            binding.percentDay.text = getString(R.string.totalsPercent,  abs(totals.dayPercent))
            TotalsHelper.drawPercent(binding.percentDay.resources, binding.percentDay, totals.dayPercent.sign)

            // Both veils are lifted after every emission, once both cards hold values.
            binding.veilDay.unVeil()
            binding.veilWeek.unVeil()
        }
    }
}
