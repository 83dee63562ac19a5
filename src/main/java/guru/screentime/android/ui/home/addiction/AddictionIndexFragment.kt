/*
 * Shows the addiction index and how its percentage changed, using the TodayStatViewModel shared
 * with the host activity. onViewCreated sets up observers for the index and the percent before it
 * calls provideAddictionPercent. Each index update fills the description text, attaches the index
 * image and calls unVeil. Each percent update sets the percent text, the chart arrow and which
 * views are visible.
 */
package guru.screentime.android.ui.home.addiction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import guru.screentime.android.R
import guru.screentime.android.databinding.FragmentAddictionIndexBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.repositories.store.AddictionIndexRepo
import guru.screentime.android.ui.home.today.TodayStatViewModel
import guru.screentime.android.ui.home.totals.TotalsHelper
import kotlin.math.abs

class AddictionIndexFragment : BaseFragment() {
    private lateinit var binding: FragmentAddictionIndexBinding

    /**
     * activityViewModels gives this fragment the same instance the activity and its other
     * fragments use.
     */
    private val vm: TodayStatViewModel by activityViewModels()

    private fun onIndex(value: AddictionIndexRepo.Value) {
        // The template gets the localized name, the numeric index and a fixed 10.
        binding.description.setText(
            getString(
                R.string.addictionIndexDescription,
                getString(value.name),
                value.index,
                10
            )
        )

        val drawable = ResourcesCompat.getDrawable(resources, value.image, null)
        // Only the end-side slot gets the drawable, and its intrinsic bounds are used.
        binding.description.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        binding.addictionIndexVeil.unVeil()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddictionIndexBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed,
        // while the binding is inflated again in each onCreateView.
        vm.index.observe(viewLifecycleOwner) { value ->
            onIndex(value)
        }

        vm.addictionPercent.observe(viewLifecycleOwner, { percent ->
            binding.percent.run {
                // The sign is dropped here and shown by drawPercent and the arrow instead, so -12
                // is displayed as 12.
                text = getString(R.string.totalsPercent, abs(percent))
                // compareTo(0) passes -1, 0 or 1.
                TotalsHelper.drawPercent(resources, this, percent.compareTo(0))
                if (percent == 0) {
                    visibility = View.GONE
                    binding.percentDescription.visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    binding.percentDescription.visibility = View.VISIBLE
                }
            }
            binding.image.run {
                // A zero percent makes the arrow INVISIBLE, so it keeps its space, while the
                // percent views above use GONE.
                when {
                    percent > 0 -> {
                        setImageResource(R.drawable.chart_up)
                        visibility = View.VISIBLE
                    }
                    percent < 0 -> {
                        setImageResource(R.drawable.chart_down)
                        visibility = View.VISIBLE
                    }
                    else -> visibility = View.INVISIBLE
                }
            }
        })

        // This runs after the observers are registered.
        vm.provideAddictionPercent()
    }

    override fun shouldSendOpenScreenEvent(): Boolean = false

}
