/*
 * Wires the AppsFlyer SDK into app start and reports its device id to the backend. initSync sets
 * the host, initializes the SDK with the key and a logging-only conversion listener, then starts
 * it. initDeferred reads the AppsFlyer UID and sends it through ApiRepo only when it differs from
 * the value stored in SharedPreferences. Both wrap their work in a Firebase Performance trace.
 */
package guru.screentime.android.analytics

import android.annotation.SuppressLint
import android.app.Application
import android.content.SharedPreferences
import android.text.TextUtils
import android.widget.Toast
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.perf.FirebasePerformance
import guru.screentime.android.logger.Logger
import guru.screentime.android.repositories.api.ApiRepo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class AppsFlyer {

    /**
     * The lint suppression covers the Disposable returned by subscribe below, which is not kept.
     */
    @SuppressLint("CheckResult")
    fun initDeferred(
        app: Application,
        verbose: Boolean, preferences: SharedPreferences,
        api: ApiRepo
    ) {
        val trace = FirebasePerformance.startTrace("initAppsFlyerDeferred")
        val appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(app)
        Logger.i(TAG, "appsFlyerId $appsFlyerId")

        // A null or empty UID skips the upload entirely; the trace is still stopped.
        if (!TextUtils.isEmpty(appsFlyerId)) {
            // A missing preference defaults to empty, so the first non-empty UID always differs
            // from it and is sent.
            val old = preferences.getString(APPSFLYER_ID, "")
            if (old == appsFlyerId) {
                Logger.v(TAG, "Adv ids up to date")
            } else {
                api
                    .appsFlyerIdCreate(appsFlyerId!!)
                    .subscribe(
                        {
                            Logger.d(TAG, "AppsFlyer id sent")
                            // The id is stored only after the API call succeeds, so a failed
                            // upload is attempted again on the next initDeferred call.
                            preferences.edit()
                                .putString(APPSFLYER_ID, appsFlyerId)
                                .apply()
                            if (verbose) {
                                // Toasts are posted to the main thread so they show regardless of
                                // which thread the callback runs on.
                                AndroidSchedulers.mainThread().scheduleDirect {
                                    Toast.makeText(app, "AppsFlyer set", Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        { error ->
                            Logger.w(TAG, "AppsFlyer save failed", error)
                            if (verbose) {
                                AndroidSchedulers.mainThread().scheduleDirect {
                                    Toast.makeText(app, "AppsFlyer save failed", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    )
            }
        }
        trace.stop()
    }

    fun initSync(
        app: Application,
        key: String,
    ) {
        val trace = FirebasePerformance.startTrace("initAppsFlyerSync")
        Logger.d(TAG, "initSync")
        AppsFlyerLib.getInstance().setHost(
            "",
            APPSFLYER_HOST,
        )
        // Initialization with the key and listener comes before start, which begins the SDK
        // session for this app.
        AppsFlyerLib.getInstance().init(
            key,
            provideConversionListener(),
            app
        )
        AppsFlyerLib.getInstance().start(app)
        trace.stop()
    }

    private fun provideConversionListener(): ConversionListener {
        return ConversionListener()
    }

    /**
     * Only logs each attribute and failure; nothing from these callbacks is stored or forwarded.
     */
    class ConversionListener : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
            conversionData.keys.forEach {
                Logger.d(TAG, "onConversionDataSuccess attribute: $it = ${conversionData[it]}")
            }
        }

        override fun onConversionDataFail(errorMessage: String) {
            // The message is wrapped in a RuntimeException so the logger gets a throwable to
            // record.
            Logger.w(TAG, "error getting conversion data: $errorMessage", RuntimeException(errorMessage))
        }

        override fun onAppOpenAttribution(attributionData: Map<String, String>) {
            attributionData.keys.forEach {
                Logger.d(TAG, "onAppOpenAttribution attribute: $it = ${attributionData[it]}")
            }
        }

        override fun onAttributionFailure(errorMessage: String) {
            Logger.w(TAG, "error onAttributionFailure : $errorMessage", RuntimeException(errorMessage))
        }
    }

    companion object {
        /**
         * SharedPreferences key holding the last UID the backend accepted.
         */
        private const val APPSFLYER_ID = "APPSFLYER_ID"
        private const val TAG = "AppsFlyer"
        private const val APPSFLYER_HOST = "appsflyersdk.com"
    }

}
