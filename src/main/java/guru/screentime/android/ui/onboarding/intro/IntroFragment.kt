/*
 * Runs a four-slide intro carousel whose timing comes from a StoriesProgressView; the indicator's
 * onNext, onPrev and onComplete callbacks move the shared pos index, and setContent draws that
 * slide into the binding. While the fragment is resumed the system bars are hidden and can be
 * revealed by swiping, and onPause shows them again. On slide 0, while the activity-scoped view
 * model's gsiDone has no value, the main button opens the activity's gsi dialog and pauses the
 * stories; otherwise it asks the view model for the next screen.
 */
package guru.screentime.android.ui.onboarding.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import io.reactivex.rxjava3.subjects.PublishSubject
import guru.screentime.android.R
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.common.MaybeException
import guru.screentime.android.common.setMargins
import guru.screentime.android.databinding.FragmentIntroBinding
import guru.screentime.android.platform.BaseFragment
import guru.screentime.android.ui.onboarding.OnboardingActivity
import guru.screentime.android.ui.onboarding.OnboardingViewModel
import jp.shts.android.storiesprogressview.StoriesProgressView
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

class IntroFragment : BaseFragment(), StoriesProgressView.StoriesListener {
    private lateinit var binding: FragmentIntroBinding
    private val storiesComplete = PublishSubject.create<Unit>()
    private val vm: OnboardingViewModel by activityViewModels()
    private val analytics: AnalyticsManager by inject()

    /**
     * Index of the slide on screen; it tracks the indicator only because each onNext or onPrev
     * callback moves it by exactly one step.
     */
    private var pos = 0

    data class Item(val image: Int, val title: Int, val description: Int)

    companion object {
        /**
         * Milliseconds each slide stays up before the indicator fires onNext.
         */
        const val STORY_DURATION = 10000L
    }

    /**
     * Array order is slide order, and items.size sets the indicator's segment count, so adding an
     * Item also adds a segment.
     */
    private val items = arrayOf(
        Item(R.drawable.intro_0, R.string.introTitle0, R.string.introDescription0),
        Item(
            R.drawable.intro_social,
            R.string.introTitleSocial,
            R.string.introDescriptionSocial
        ),
        Item(R.drawable.intro_video, R.string.introTitleVideo, R.string.introDescriptionVideo),
        Item(R.drawable.intro_games, R.string.introTitleGames, R.string.introDescriptionGames),
    )

    private fun applyNormalStyling() {
        requireActivity().setTheme(R.style.AppTheme)
        val insetsController =
            WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView)
        insetsController.show(WindowInsetsCompat.Type.systemBars())
        (requireActivity() as AppCompatActivity).supportActionBar?.hide()
    }


    private fun applyStyling() {
        requireActivity().setTheme(R.style.AppTheme)
        val insetsController =
            WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView)
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        insetsController.apply {
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    /**
     * Restarts from slide 0 and draws it at once, so the content matches the indicator's first
     * segment.
     */
    private fun initStoriesIndicator() {
        pos = 0
        binding.introIndicator.setStoriesCount(items.size)
        binding.introIndicator.setStoryDuration(STORY_DURATION)
        binding.introIndicator.startStories()
        binding.introIndicator.setStoriesListener(this)
        setContent(pos)
    }

    private fun setContent(i: Int) {
        // The event name is 1-based, so index 2 logs "Welcome3__show"; it is logged before the
        // try, so an out-of-range index is logged too.
        analytics.logUntyped("Welcome${i + 1}__show")
        try {
            binding.image.setImageResource(items[i].image)
            binding.image.contentDescription = getString(items[i].title)
            binding.title.setText(items[i].title)
            binding.description.setText(items[i].description)
            updateGsiView()

            // Slide 0 shows the separate description0 view instead of the resource-driven
            // description.
            if (i == 0) {
                binding.description.visibility = View.GONE
                binding.description0.visibility = View.VISIBLE
            } else {
                binding.description.visibility = View.VISIBLE
                binding.description0.visibility = View.GONE
            }
        } catch (e: IndexOutOfBoundsException) {
            MaybeException.throwSoftly(e)
        }
    }

    /**
     * Runs from setContent and from the gsiDone observer, so the button label, its bottom margin
     * and the skip link follow both the slide and the gsi state.
     */
    private fun updateGsiView() {
        if (isGsiNow()) {
            binding.button.text = getString(R.string.introGoogleSignIn)
            binding.button.setMargins(
                bottom = resources.getDimensionPixelSize(R.dimen.margin_x2)
            )
            binding.skip.visibility = View.VISIBLE
        } else {
            binding.button.text = getString(R.string.proceed)
            binding.button.setMargins(
                bottom = resources.getDimensionPixelSize(R.dimen.margin_x4)
            )
            binding.skip.visibility = View.GONE

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection runs before the view exists, so analytics is ready when onViewCreated draws
        // the first slide.
        KTP.openRootScope().inject(this)
        binding = FragmentIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onNext() {
        pos++
        if (pos == items.size) {
            onComplete()
            return
        }

        if (pos < items.size) {
            setContent(pos)
        }
    }

    override fun onPause() {
        super.onPause()
        applyNormalStyling()
    }

    override fun onPrev() {
        // On slide 0 pos stays at 0; otherwise it is decremented before the earlier slide is
        // drawn.
        if (pos > 0) {
            setContent(--pos)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the indicator, which the gsi branch of the button pauses.
        binding.introIndicator.resume()
        applyStyling()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbind()
        initStoriesIndicator()

        // reverse and skip make the indicator call back onPrev and onNext, which update pos and
        // the content.
        binding.backClickHandler.setOnClickListener {
            binding.introIndicator.reverse()
        }
        binding.forwardClickHandler.setOnClickListener {
            binding.introIndicator.skip()
        }

        binding.button.setOnClickListener {
            analytics.logUntyped("Welcome${pos + 1}__next_click")
            if (isGsiNow()) {
                (requireActivity() as OnboardingActivity).gsi.openDialog()
                // Pausing stops the slide advancing while the dialog is open.
                binding.introIndicator.pause()
            } else {
                proceed()
            }
        }
        binding.skip.setOnClickListener {
            binding.introIndicator.skip()
        }

        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        vm.gsiDone.observe(viewLifecycleOwner) {
            updateGsiView()
        }
        vm.auth()

    }

    /**
     * Any value posted to gsiDone ends the gsi step, even while still on slide 0.
     */
    private fun isGsiNow() = (pos == 0 && vm.gsiDone.value == null)

    private fun proceed() {
        vm.openNextScreen(requireContext())
    }

    override fun onComplete() {
        storiesComplete.onNext(Unit)
    }
}
