/*
 * Main entry activity. It injects onboarding preferences from the root Toothpick scope and sends
 * the user to onboarding, finishing itself, until everything is configured. Otherwise it sets the
 * main layout and asks the App to maybe start usage tracking. On every resume and on each new
 * intent it hands the main nav controller to maybeNavigate.
 */
package guru.screentime.android.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import guru.screentime.android.App
import guru.screentime.android.R
import guru.screentime.android.platform.BaseActivity
import guru.screentime.android.ui.onboarding.OnboardingActivity
import guru.screentime.android.ui.onboarding.OnboardingPreferences
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

class MainActivity : BaseActivity() {

    private val onboardingPreferences: OnboardingPreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before any view is inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // Must run before onboardingPreferences is first read, because the inject delegate only
        // resolves after this call.
        KTP.openRootScope().inject(this)
        if (!onboardingPreferences.isAllConfigured()) {
            startActivity(Intent(this, OnboardingActivity::class.java))
            // The return skips setContentView, so a finished activity never inflates the main
            // layout.
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        (application as App).maybeRunUsageTrackingSrv()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is passed explicitly because onNewIntent does not replace the activity's
        // stored intent.
        maybeNavigate(findNavController(R.id.navHostMain), intent)
    }

    override fun onResume() {
        super.onResume()
        maybeNavigate(findNavController(R.id.navHostMain))
    }

    companion object {

        fun launchFrom(context: Context) {
            context.run {
                // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a
                // service; the other flags keep the task off the recents list.
                val intent =
                    Intent(context, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
                        .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                startActivity(intent)
                // Inside run, this is the caller's context, so only an Activity caller is
                // finished.
                if (this is Activity) finish()
            }
        }
    }
}
