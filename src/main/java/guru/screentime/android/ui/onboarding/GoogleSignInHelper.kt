/*
 * Runs Google One Tap sign-in for onboarding. openDialog asks the sign-in client for a pending
 * intent and launches it through launcher. The launcher callback reads the ID token, hands it to
 * the view model and stores the account's name fields in SharedPreferences. Every failing path
 * ends in failed, which shows a toast and calls setGsiDone on the view model. launcher is
 * registered when the helper is constructed, so the helper has to be built before its activity is
 * started.
 */
package guru.screentime.android.ui.onboarding

import android.app.Activity
import android.content.SharedPreferences
import android.widget.Toast

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException

import guru.screentime.android.R
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.logger.Logger

import toothpick.Toothpick
import toothpick.ktp.extension.getInstance

class GoogleSignInHelper(
    val activity: AppCompatActivity,
    val viewModel: OnboardingViewModel
) {

    companion object {
        const val TAG = "GoogleSignInHelper"
        private const val PREFS_KEY_GIVEN_NAME = "GoogleSignInHelper.givenName"
        private const val PREFS_KEY_DISPLAY_NAME = "GoogleSignInHelper.displayName"
        private const val PREFS_KEY_ID = "GoogleSignInHelper.id"
        /**
         * Reads back the given name stored after a successful sign-in. It is null before any
         * sign-in, and also when the credential had no given name, because putString with null
         * removes the key.
         */
        fun getUserName() =
            Toothpick.openRootScope().getInstance<SharedPreferences>().getString(PREFS_KEY_GIVEN_NAME, null)
    }

    private var oneTapClient = Identity.getSignInClient(activity)
    /**
     * setFilterByAuthorizedAccounts(false) offers every Google account on the device, not only
     * accounts that signed in before. Auto-select lets a single eligible credential be chosen
     * without a tap.
     */
    private var signInRequest = BeginSignInRequest.builder()
        .setGoogleIdTokenRequestOptions(
            BeginSignInRequest.GoogleIdTokenRequestOptions.builder().setSupported(true)
                .setServerClientId(activity.getString(R.string.server_client_id)).setFilterByAuthorizedAccounts(false).build()
        )
        .setAutoSelectEnabled(true)
        .build()

    private val launcher =
        activity.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (Activity.RESULT_OK == result.resultCode) {
                try {
                    // Throws ApiException when the result intent holds no usable credential, and
                    // the catch below sends that case on to failed.
                    val googleCredential = oneTapClient.getSignInCredentialFromIntent(result.data)
                    val idToken = googleCredential.googleIdToken
                    if (idToken != null) {
                        Toast.makeText(activity, activity.getString(R.string.gsiSuccess), Toast.LENGTH_LONG).show()
                        Logger.d(TAG, "Got ID token")
                        Logger.d(TAG, "displayName ${googleCredential.displayName}")
                        Logger.d(TAG, "familyName ${googleCredential.familyName}")
                        Logger.d(TAG, "givenName ${googleCredential.givenName}")
                        Logger.d(TAG, "id ${googleCredential.id}")
                        viewModel.gsiToBackend(
                            idToken = idToken,
                            name = googleCredential.displayName,
                            gaid = googleCredential.id
                        )
                        // These keys match the companion constants, so getUserName reads back the
                        // given name saved here.
                        Toothpick.openRootScope().getInstance<SharedPreferences>().edit()
                            .putString(PREFS_KEY_GIVEN_NAME, googleCredential.givenName)
                            .putString(PREFS_KEY_DISPLAY_NAME, googleCredential.displayName)
                            .putString(PREFS_KEY_ID, googleCredential.id)
                            .apply()
                        Toothpick.openRootScope().getInstance<AnalyticsManager>().logUntyped("gsi_success")
                        // This early return is the only way to skip failed. A non-OK result code,
                        // a missing token and an ApiException all end up calling it.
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

    /**
     * Runs on both a launch failure and a bad result, so the view model is told the sign-in step
     * is over either way.
     */
    private fun failed() {
        Toast.makeText(activity, activity.getString(R.string.gsiFail), Toast.LENGTH_LONG).show()
        viewModel.setGsiDone()
    }

    fun openDialog() {
        // Both listeners are scoped to activity, so they are removed if it stops before the task
        // completes.
        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener(activity) { result ->
                launcher.launch(IntentSenderRequest.Builder(result.pendingIntent.intentSender).build())
            }
            .addOnFailureListener(activity) { e ->
                Logger.w(TAG, "beginSignIn failure", e)
                failed()
            }
    }
}
