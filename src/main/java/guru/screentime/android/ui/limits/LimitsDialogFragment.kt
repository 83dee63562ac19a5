/*
 * Edits one daily screen-time limit for an app package or a category, using an on/off toggle, an
 * hours picker and a five-minute-step minutes picker. On view creation the fragment builds a
 * SetLimit from the navigation args and asks the view model to load it. Each emission of the view
 * model's limit re-renders that same object through show. Proceed turns the pickers into a
 * DayLimit and passes the updated limit to save, and the progress, proceed and error streams then
 * swap the spinner, dismiss, or show a snackbar. The companion helpers share initHours and
 * initMinutes, which show writes and the picker listeners read.
 */
package guru.screentime.android.ui.limits

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import guru.screentime.android.R
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.databinding.DialogLimitsBinding
import guru.screentime.android.mechanics.constraints.CategoryExtids
import guru.screentime.android.platform.BaseDialogFragment
import guru.screentime.android.platform.UiUtils
import guru.screentime.android.platform.setAppIcon
import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.repositories.api.entities.SetLimit
import java.time.Duration
import java.util.Locale
import kotlin.math.floor
import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider

class LimitsDialogFragment : BaseDialogFragment() {
    private lateinit var binding: DialogLimitsBinding
    private val viewModel: LimitsDialogViewModel by viewModels()
    private val args: LimitsDialogFragmentArgs by navArgs()

    private val analyticsManager: AnalyticsManager by EagerDelegateProvider()

    companion object {
        const val TAG = "LimitsDialog"
        private const val MINUTES_STEP = 5

        // Kept in the companion, so all instances share them; -1 matches no picker value, so
        // before show runs any picker change turns the toggle on.
        private var initHours = -1
        private var initMinutes = -1
        // The minutes picker holds a step index, not minutes: hours 1 and index 9 give 1h + 45m, a
        // Duration of PT1H45M.
        private fun buildLimit(binding: DialogLimitsBinding): DayLimit {
            return DayLimit(
                binding.toggle.isChecked,
                Duration.ofHours(binding.hoursPicker.value.toLong())
                    .plus(Duration.ofMinutes(binding.minutesPicker.value.toLong() * MINUTES_STEP))
            )
        }

        fun initPickers(binding: DialogLimitsBinding) {
            binding.minutesPicker.minValue = 0
            // floor(60 / 5 - 0.2) = floor(11.8) = 11, so indices 0..11 cover 00..55 minutes and
            // never reach 60.
            binding.minutesPicker.maxValue =
                floor(60.0 / MINUTES_STEP.toDouble() - .2).toInt()
            // Shows the index times the step with two digits, e.g. index 1 becomes "05".
            binding.minutesPicker.setFormatter { value: Int -> String.format(Locale.US, "%02d", value * MINUTES_STEP) }

            // Any change of the pickers away from the loaded value turns the limit on
            binding.hoursPicker.setOnValueChangedListener { picker, oldVal, newVal ->
                binding.toggle.isChecked = (newVal != initHours) or binding.toggle.isChecked
            }
            // Because of the "or" with the current state, picker listeners can only switch the
            // toggle on, never off, even when a picker returns to its loaded value.
            binding.minutesPicker.setOnValueChangedListener { picker, oldVal, newVal ->
                binding.toggle.isChecked = (newVal != initMinutes) or binding.toggle.isChecked
            }

        }

        fun initProceed(binding: DialogLimitsBinding, limit: SetLimit, viewModel: LimitsDialogViewModel) {
            binding.proceed.setOnClickListener {
                val dayLimit = buildLimit(binding)
                // Null category or package is sent as an empty string, and the duration is sent in
                // ISO-8601 form such as PT1H45M.
                binding.proceed.setAnalyticsParams(
                    mapOf(
                        "type" to limit.getType(),
                        "category" to (limit.category ?: ""),
                        "packageName" to (limit.packageName ?: ""),
                        "enabled" to dayLimit.enabled.toString(),
                        "duration" to dayLimit.duration.toString()
                    )
                )
                // Mutates the same SetLimit instance the fragment created and passed to show.
                limit.limit = dayLimit
                viewModel.save(limit)
            }
        }

        fun progress(binding: DialogLimitsBinding, inProgress: Boolean) {
            if (inProgress) {
                binding.progress.visibility = View.VISIBLE
                // INVISIBLE keeps the group's layout space while the spinner is visible, whereas
                // GONE removes the spinner from layout.
                binding.group.visibility = View.INVISIBLE
            } else {
                binding.progress.visibility = View.GONE
                binding.group.visibility = View.VISIBLE
            }
        }

        fun show(binding: DialogLimitsBinding, limit: SetLimit, analyticsManager: AnalyticsManager) {
            Log.d(TAG, "show $limit")
            // With no loaded DayLimit nothing is rendered and the progress state is left as it
            // was.
            val dayLimit = limit.limit ?: return
            val enabled = dayLimit.enabled
            val hours: Int = dayLimit.duration.toHours().toInt()
            // Minutes are the remainder after whole hours: 100 minutes gives hours 1 and minutes
            // 40, so index 8. A remainder of 47 truncates to index 9, shown as 45.
            val minutes: Int = dayLimit.duration.toMinutes().toInt() - hours * 60

            // Icon precedence is package icon, then category drawable, then the general category
            // drawable.
            if (limit.packageName != null) binding.icon.setAppIcon(limit.packageName) else if (limit.category != null) binding.icon.setImageResource(
                CategoryExtids.drawable(
                    limit.category!!
                )
            ) else binding.icon.setImageResource(CategoryExtids.drawable(CategoryExtids.general.name))

            binding.title.text = limit.getTitle(binding.root.context)

            // Set the initial state without logging it as a user action
            binding.toggle.setOnCheckedChangeListener { _, _ -> }
            binding.toggle.isChecked = enabled
            // From here on, toggle changes are logged, including ones caused by the picker
            // listeners.
            binding.toggle.setOnCheckedChangeListener { button, value ->
                analyticsManager.logUntyped("Main_limit_modal_${if (value) "on" else "off"}")
            }
            binding.hoursPicker.value = hours
            binding.minutesPicker.value = minutes / MINUTES_STEP
            // Recorded as step indices, matching the values the picker listeners receive.
            initHours = hours
            initMinutes = minutes / MINUTES_STEP

            progress(binding, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Injection fills analyticsManager, which show later passes to the toggle listener.
        KTP.openRootScope().inject(this)
        binding = DialogLimitsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setBackgroundDrawableResource(R.drawable.background_dialog_white)

        val limit = SetLimit(args.category, args.packageName)
        viewModel.load(limit)
        // The emitted value is ignored; show re-reads limit.limit from this local instance.
        viewModel.limit.observe(viewLifecycleOwner) {
            show(binding,limit,analyticsManager)
        }
        viewModel.onProceed().observe(viewLifecycleOwner) {
            progress(binding, false)
            dismiss()
        }
        viewModel.onError().observe(viewLifecycleOwner) {
            // The snackbar is attached to the activity's content view because the dialog is
            // dismissed right after.
            UiUtils.showSnackbar(requireActivity().findViewById(android.R.id.content), R.string.error)
            dismiss()
        }
        viewModel.onInProgress().observe(viewLifecycleOwner) {
            progress(binding, true)
        }

        initProceed(binding, limit, viewModel)
        initPickers(binding)
    }
}
