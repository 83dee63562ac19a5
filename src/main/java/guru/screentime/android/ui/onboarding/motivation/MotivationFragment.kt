/*
 * Renders a week's usage breakdown on an onboarding screen. It observes this screen's own view
 * model for category rows and a total hour count, and it hands the proceed click to the
 * activity-scoped onboarding view model. onCreateView must run first because it creates the
 * binding that every observer callback writes into. Each emitted list rebuilds the row container,
 * with one row per entry and a category-tinted progress bar scaled against the longest duration.
 */
package guru.screentime.android.ui.onboarding.motivation

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import guru.screentime.android.R
import guru.screentime.android.databinding.FragmentOnboardingMotivationBinding
import guru.screentime.android.databinding.ItemMotivationBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.onboarding.OnboardingViewModel

import java.time.Duration

import toothpick.ktp.KTP

class MotivationFragment : BaseFragment() {

    private val viewModel: MotivationViewModel by viewModels()
    private val sharedViewModel: OnboardingViewModel by activityViewModels()
    private lateinit var binding: FragmentOnboardingMotivationBinding

    private fun bindViewModel() {
        // Both observers are tied to viewLifecycleOwner, so they stop with the view, and a
        // recreated view receives the latest values again.
        viewModel.motivationDataList.observe(viewLifecycleOwner) { onMotivationDataList(it) }
        viewModel.totalHoursPerWeek.observe(viewLifecycleOwner) { onTotalHoursPerWeek(it) }
    }

    private fun onMotivationDataList(list: List<MotivationData>) {
        val maxTime = list.maxOf { it.duration.seconds }
        // Leave headroom so the longest bar does not fill the whole progress
        val maxProgress = (maxTime * 1.5).toInt()
        val layoutInflater = LayoutInflater.from(requireContext())
        // Each list emitted replaces the rows already shown.
        binding.itemsContainer.removeAllViews()

        for (motivationData in list) {
            val itemBinding = ItemMotivationBinding.inflate(layoutInflater, null, false)
            itemBinding.apps.text = motivationData.apps
            itemBinding.time.text = motivationData.duration.toHourMinFormat()
            itemBinding.progress.progressTintList = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), motivationData.category.colorRes())
            )
            // All bars share one max. With a longest entry of 7200 s the max is 10800, so that bar
            // fills two thirds and the other bars scale against it in seconds.
            itemBinding.progress.max = maxProgress
            itemBinding.progress.progress = motivationData.duration.seconds.toInt()
            itemBinding.category.setText(motivationData.category.titleRes())
            binding.itemsContainer.addView(itemBinding.root)
        }
    }

    private fun onTotalHoursPerWeek(hours: Int) {
        // The plural form is picked by hours, and the same count also fills the format argument,
        // so the number appears in the text.
        val hoursText = resources.getQuantityString(R.plurals.hours, hours, hours)
        binding.totalWeekStats.text = getString(R.string.motivation_weekly_time2, hoursText)
    }

    /**
     * Seconds are dropped. 125 min gives 2 and 5 and uses hour_min, 120 min gives only hours, and
     * 45 min gives only minutes.
     */
    private fun Duration.toHourMinFormat(): String {
        val hours = toHours().toInt()
        val minutes = (toMinutes() - 60 * hours).toInt()
        return when {
            hours == 0 -> getString(R.string.minFormat, minutes)
            minutes == 0 -> getString(R.string.hourFormat, hours)
            else -> getString(R.string.hour_min, hours, minutes)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        KTP.openRootScope().inject(this)
        binding = FragmentOnboardingMotivationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.proceed.setOnClickListener {
            sharedViewModel.onMotivationProceed(requireContext())
        }
        bindViewModel()
    }
}
