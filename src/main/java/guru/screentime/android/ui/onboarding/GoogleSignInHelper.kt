package guru.screentime.android.ui.onboarding

import android.app.Activity
import android.content.SharedPreferences
import android.widget.Toast

import androidx.activity.result.contract.c
import androidx.activity.result.e_2
import androidx.appcompat.app.d_2

import com.google.android.gms.common.api.ApiException

import guru.screentime.android.R
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.logger.Logger

import o3.a_2

import toothpick.Toothpick
import toothpick.ktp.extension.getInstance

class GoogleSignInHelper(
    val activity: d_2,
    val viewModel: OnboardingViewModel
) {

    companion object {
        const val TAG = "GoogleSignInHelper"
        private const val PREFS_KEY_GIVEN_NAME = "GoogleSignInHelper.givenName"
        private const val PREFS_KEY_DISPLAY_NAME = "GoogleSignInHelper.displayName"
        private const val PREFS_KEY_ID = "GoogleSignInHelper.id"
        /**
         * Returns null until a sign-in has stored a given name.
         */
        fun getUserName() =
            Toothpick.openRootScope().getInstance<SharedPreferences>().getString(PREFS_KEY_GIVEN_NAME, null)
    }

    private var oneTapClient = o3.c_2.a(activity)
    private var signInRequest = a_2.I()
        .c(a_2.b_2.I().d(true).c(activity.getString(R.string.server_client_id)).b(false).a())
        .b(true)
        .a()

    /**
     * The launcher is registered while the helper is built, so the helper must be created before
     * the activity starts, as OnboardingActivity does in onCreate.
     */
    private val launcher =
        activity.registerForActivityResult(c.d_2()) { result ->
            if (Activity.RESULT_OK == result.b()) {
                try {
                    val googleCredential = oneTapClient.a(result.a())
                    val idToken = googleCredential.M()
                    if (idToken != null) {
                        Toast.makeText(activity, activity.getString(R.string.gsiSuccess), Toast.LENGTH_LONG).show()
                        Logger.d(TAG, "Got ID token")
                        Logger.d(TAG, "displayName ${googleCredential.I()}")
                        Logger.d(TAG, "familyName ${googleCredential.K()}")
                        Logger.d(TAG, "givenName ${googleCredential.L()}")
                        Logger.d(TAG, "id ${googleCredential.N()}")
                        viewModel.gsiToBackend(
                            idToken = idToken,
                            displayName = googleCredential.I(),
                            id = googleCredential.N()
                        )
                        // The stored given name is what getUserName reads back.
                        Toothpick.openRootScope().getInstance<SharedPreferences>().edit()
                            .putString(PREFS_KEY_GIVEN_NAME, googleCredential.L())
                            .putString(PREFS_KEY_DISPLAY_NAME, googleCredential.I())
                            .putString(PREFS_KEY_ID, googleCredential.N())
                            .apply()
                        Toothpick.openRootScope().getInstance<AnalyticsManager>().logUntyped("gsi_success")
                        // Only this path skips failed(). A non-OK result, a missing token or an
                        // ApiException all fall through to it.
                        return@registerForActivityResult
                    } else {
                        Logger.d(TAG, "No ID token or password!")
                    }
                } catch (e: ApiException) {
                    Logger.w(TAG, "signInResult failed", e)
                }
            }
            failed()
        }

    private fun failed() {
        Toast.makeText(activity, activity.getString(R.string.gsiFail), Toast.LENGTH_LONG).show()
        // Even on failure, onboarding is told sign-in is done so the flow can move on.
        viewModel.setGsiDone()
    }

    fun openDialog() {
        oneTapClient.c(signInRequest)
            .f(activity) { result ->
                launcher.a(e_2.b_2(result.I().getIntentSender()).a())
            }
            .d(activity) { e ->
                Logger.w(TAG, "beginSignIn failure", e)
                // A failure to begin sign-in is reported like a rejected result.
                failed()
            }
    }
}
