/*
 * Keeps whether the rate prompt should show as LiveData, backed by a persisted preference that the
 * dialog turns off.
 */
package guru.screentime.android.ui.home.rateapp

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import guru.screentime.android.platform.BaseViewModel
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

class RateAppViewModel : BaseViewModel() {

    private val preferences: SharedPreferences by inject()

    private val showRateApp: MutableLiveData<Boolean> = MutableLiveData()

    init {
        KTP.openRootScope().inject(this)
        // A missing key reads as true, so the prompt shows until hideRateApp writes false; apply
        // saves in the background while the LiveData updates at once.
        showRateApp.value = preferences.getBoolean(SHOW_RATE_APP, true)
    }

    fun hideRateApp() {
        preferences.edit().putBoolean(SHOW_RATE_APP, false).apply()
        showRateApp.value = false
    }

    fun onShowRateApp(): LiveData<Boolean> = showRateApp

    companion object {
        const val SHOW_RATE_APP = "show_rate_app"
    }
}
