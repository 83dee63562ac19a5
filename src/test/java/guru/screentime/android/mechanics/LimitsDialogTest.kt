/*
 * Drives LimitsDialogFragment in a bare FragmentActivity through its pickers and toggle, and reads
 * back what LimitsRepo stored for the general, category and app limits. Each step opens a new
 * dialog, waits until it has loaded, then saves and waits until it is dismissed, so dialogs never
 * overlap. The last step stops the backend and checks that the failed save shows one error in the
 * activity and leaves the stored limit unchanged.
 */
package guru.screentime.android.mechanics

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import guru.screentime.android.R
import guru.screentime.android.databinding.DialogLimitsBinding
import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.repositories.store.LimitsRepo
import guru.screentime.android.ui.limits.LimitsDialogFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LimitsDialogTest : MechanicsTest() {
    /**
     * Built lazily through setup(), so the activity is resumed and its fragment manager can show
     * dialogs when a test first uses it.
     */
    private val screen by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get()!! }

    /** Opens the dialog as the limits destination does, once it has loaded the limit. */
    private fun open(vararg args: Pair<String, String>): LimitsDialogFragment {
        LimitsDialogFragment().apply { arguments = bundleOf(*args) }.show(screen.supportFragmentManager, "limits")
        val dialog = waitFor { screen.supportFragmentManager.findFragmentByTag("limits") as? LimitsDialogFragment }
        // Returns only after the progress view is hidden, so the pickers already hold the loaded
        // values when a test reads or changes them.
        waitFor { dialog.view?.findViewById<View>(R.id.progress)?.takeIf { it.visibility == View.GONE } }
        return dialog
    }

    /**
     * fiveMinutes is the minutes picker's value, which counts five-minute steps. The toggle is set
     * last, then proceed is clicked, and the method blocks until the "limits" tag no longer finds
     * a fragment.
     */
    private fun LimitsDialogFragment.save(on: Boolean, hours: Int = 0, fiveMinutes: Int = 0) {
        val binding = DialogLimitsBinding.bind(requireView())
        binding.hoursPicker.value = hours
        binding.minutesPicker.value = fiveMinutes
        binding.toggle.isChecked = on
        binding.proceed.performClick()
        waitFor { Unit.takeIf { screen.supportFragmentManager.findFragmentByTag("limits") == null } }
    }

    /**
     * Turns the pickers back into a duration: hours 1 and minutes picker 6 give 1 h + 30 min = 90
     * minutes.
     */
    private fun DialogLimitsBinding.shown() = toggle.isChecked to Duration.ofHours(hoursPicker.value.toLong()).plusMinutes(minutesPicker.value * 5L)

    /**
     * Walks the view tree depth first and collects the text of every TextView; views that are
     * neither text views nor groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    @Test
    fun theDialogSetsChangesAndSwitchesOffLimitsAndShowsAServerError() {
        register()
        val limits = get<LimitsRepo>()
        fun saved() = limits.get().blockingGet()

        // No arguments opens the dialog on the general limit.
        open().save(true, hours = 2)
        assertEquals(DayLimit(true, Duration.ofHours(2)), saved().general.mon)
        open("category" to "games").save(true, hours = 1)
        val games = open("category" to "games")
        // Reopening the games dialog must show the limit just saved: on, 1 hour.
        assertEquals(true to Duration.ofHours(1), DialogLimitsBinding.bind(games.requireView()).shown())
        games.save(true, hours = 1, fiveMinutes = 6)
        // 1 hour plus 6 five-minute steps gives 90 minutes. Sunday is checked to show that the
        // value is stored for every day, not only Monday.
        assertEquals(DayLimit(true, Duration.ofMinutes(90)), saved().categories.single { it.category == "games" }.limits.sun)
        open("packageName" to GAME).save(true, fiveMinutes = 3)
        open("packageName" to GAME).save(false)
        // Saving with the toggle off keeps an app entry but marks it disabled.
        assertEquals(false, saved().apps.single { it.packageName == GAME }.limits.mon.enabled)

        val error = app.getString(R.string.error)
        val snackbars = mutableListOf<String>()
        // Every view added under the content frame has its texts recorded, so a repeated error
        // shows as a second entry.
        screen.findViewById<ViewGroup>(android.R.id.content).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { snackbars += texts(child) }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        val failing = open()
        // Stopped only after open() has loaded the dialog, so only the save request fails.
        backend.stop()
        failing.save(true, hours = 3)
        // The dialog is gone; the error shows in the activity's window, once
        waitFor { Unit.takeIf { error in texts(screen.window.decorView) } }
        // Idling one more second gives time for a second error view to appear before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, snackbars.count { it == error })
        // The general Monday limit keeps the 2 hours saved earlier.
        assertEquals(DayLimit(true, Duration.ofHours(2)), saved().general.mon)
    }
}
