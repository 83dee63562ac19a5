/*
 * Decides whether to start onboarding or skip straight to the main screen. If
 * OnboardingPreferences reports that not everything is configured, it starts the view model's
 * init, shows the container layout and adds the flow fragment. Otherwise goToMain hides the hint
 * and launches MainActivity.
 */
package guru.screentime.android.ui.onboarding

import android.app.Activity
import android.os.Bundle

import androidx.activity.viewModels

import guru.screentime.android.R
import guru.screentime.android.platform.BaseActivity
import guru.screentime.android.ui.home.MainActivity
import guru.screentime.android.ui.onboarding.hint.HintService

import toothpick.Toothpick
import toothpick.ktp.extension.getInstance

class OnboardingActivity : BaseActivity() {

    private val viewModel by viewModels<OnboardingViewModel>()

    lateinit var gsi: GoogleSignInHelper

    companion object {
        fun goToMain(activity: Activity) {
            HintService.hide(activity)
            MainActivity.launchFrom(activity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views this activity
        // inflates.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)

        // Built in onCreate so its result launcher is registered before the activity starts.
        gsi = GoogleSignInHelper(this, viewModel)

        if (!Toothpick.openRootScope().getInstance<OnboardingPreferences>().isAllConfigured()) {
            // Only completion of init matters here; both its values and its errors are discarded.
            bind(viewModel.init(applicationContext).toObservable<Unit>(), onNext = {}, onError = {})
            setContentView(R.layout.container)

            // After recreation the fragment manager restores the flow fragment, so adding it only
            // when the list is empty avoids a duplicate.
            if (supportFragmentManager.fragments.isEmpty()) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.container, OnboardingFlowFragment())
                    .commit()
            }
        } else {
            goToMain(this)
        }
    }
}
