/*
 * Sends analytics events to several sinks. These are the app's own OwnAnalytics, Firebase
 * Analytics, and a Facebook AppEventsLogger once enableExternalAnalytics has been called;
 * purchases also go to AppsFlyer. Several public methods build a parameter map and pass it to the
 * three-argument logUntyped. That method converts the map to a Bundle once and reuses it for
 * Firebase and Facebook. Mutable state is the last notification event sent, the Facebook logger
 * and the external flag, so Facebook gets nothing until enableExternalAnalytics runs.
 */
package guru.screentime.android.analytics

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.google.firebase.analytics.FirebaseAnalytics
import guru.screentime.android.logger.Logger
import com.facebook.appevents.AppEventsLogger
import toothpick.InjectConstructor

/**
 * Log to own analytics, Firebase, AppsFlyer, FB Analytics
 */
@InjectConstructor
class AnalyticsManager(
    private val context: Context,
    private val ownAnalytics: OwnAnalytics,
) {

    /**
     * Last non-empty notification event logged by handleOpenFragment; an unchanged value is
     * skipped, so events A, A, B produce two logs.
     */
    private var analyticsOpenEventSent: String? = null
    private var facebookLogger: AppEventsLogger? = null
    private var externalAnalyticsEnabled = false

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        .apply { setAnalyticsCollectionEnabled(true) }

    /**
     * Creates the Facebook logger and sets the flag that logUntyped checks, so this must run
     * before any event can reach Facebook.
     */
    fun enableExternalAnalytics() {
        externalAnalyticsEnabled = true
        facebookLogger = AppEventsLogger.newLogger(context)
    }

    /**
     * Passed to AppsFlyer purchase logging; errors are only logged as warnings and success is
     * ignored.
     */
    private val afListener = object : AppsFlyerRequestListener {
        override fun onError(code: Int, s: String) {
            Logger.w(TAG, "af error $code", RuntimeException(s))
        }

        override fun onSuccess() {
        }
    }

    // --- public ---

    fun handleOpenFragment(args: Bundle?) {
        // Null arguments log nothing.
        args ?: return
        val analyticsEvent = args.getString(GENERIC_NOTIFICATION_EVENT)
        // Only a non-empty value that differs from the previously sent one is logged; the elvis
        // fallback only satisfies the type, since the check already excludes null.
        if (!TextUtils.isEmpty(analyticsEvent) && analyticsEvent != analyticsOpenEventSent) {
            logUntyped(AnalyticsEvents.COMMUNICATION_OPEN, AnalyticsEvents.COMMUNICATION_KEY_TYPE, analyticsEvent ?: "")
            analyticsOpenEventSent = analyticsEvent
        }
    }

    fun logButtonClickEvent(
        screenClass: String,
        buttonName: String,
        params: Map<String, String> = emptyMap()
    ) {
        // Joins screen and button with a double underscore, so Home and start give Home__start;
        // traceIt is false because the click is already debug-logged here.
        val eventName = "${screenClass}__$buttonName"
        Logger.d(TAG, "$eventName: button click")
        logUntyped(eventName, false, params)
    }

    fun logPurchase(value: Double, currencyCode: String, sku: String, type: String, period: String) {
        Logger.d(TAG, "purchase $currencyCode $value")

        firebaseAnalytics.logEvent(
            "purchase", Bundle().apply {
                putString("currency", currencyCode)
                putDouble("value", value)
            })

        // AppsFlyer receives revenue as a Double, while own analytics below gets the value as a
        // string.
        val afPurchase = HashMap<String, Any>()
        afPurchase["af_content_id"] = sku
        afPurchase["af_content_type"] = type
        afPurchase["af_revenue"] = value
        afPurchase["af_currency"] = currencyCode
         // Catching here keeps an AppsFlyer failure from skipping own analytics and the period
         // events that follow.
         try {
             AppsFlyerLib.getInstance().logEvent(
                 context.applicationContext,
                 AFInAppEventType.PURCHASE,
                 afPurchase,
                 afListener
             )
         } catch (e:Throwable) {
            Logger.w(TAG, "Log event to AppsFlyer failed", e)
         }
        ownAnalytics.logEvent(Event.parametrized("purchase", "currency", currencyCode, "value", value.toString()))

        // Only an exact P1M or P1Y period emits an extra event; any other period logs just the
        // purchase.
        if (period == "P1M") {
            logUntyped(AnalyticsEvents.PURCHASE_MONTH)
        } else if (period == "P1Y") {
            logUntyped(AnalyticsEvents.PURCHASE_YEAR)
        }
    }

    fun logScreenViewEvent(screenName: String) {
        Logger.d(TAG, "screen $screenName")
        logUntyped(screenName, false, null)
    }

    fun logSignUp(registrationMethod: String, otherParams: Map<String, String>?) {
        Logger.d(TAG, "signup $registrationMethod")
        // The method goes into both the Bundle and the map first, so an otherParams entry with the
        // same key overwrites it in both.
        val params = Bundle().apply {
            putString(FirebaseAnalytics.Param.METHOD, registrationMethod)
        }
        val ownParams = HashMap<String, String>()
        ownParams[FirebaseAnalytics.Param.METHOD] = registrationMethod
        otherParams?.forEach {
            params.putString(it.key, it.value)
            ownParams[it.key] = it.value
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params)
        ownAnalytics.logEvent(Event(FirebaseAnalytics.Event.SIGN_UP, ownParams))
    }

    /**
     * key = value pairs : key1, value1 etc
     */
    fun logUntyped(event: String, vararg args: String) {
        // Arguments alternate key and value; an odd count yields an empty map, as splitParams
        // shows.
        logUntyped(event, true, Event.splitParams(*args))
    }

    fun logUntyped(event: String, params: Map<String, String>) {
        logUntyped(event, true, params)
    }

    /**
     * key = value pairs : key1, value1 etc
     */
    fun logScreenViewEvent(screenName: String, vararg args: String) {
        Logger.d(TAG, "screen $screenName")
        logUntyped(screenName, false, Event.splitParams(*args))
    }

    /**
     * event name is cut to 40 chars for firebase
     */
    fun logUntyped(event: String, traceIt: Boolean, params: Map<String, String>?) {
        // Callers that already wrote their own debug line pass false to avoid a second one.
        if (traceIt) Logger.d(TAG, "untyped $event")

        // Null or empty params become a null Bundle, which is passed to Firebase and Facebook
        // unchanged.
        val firebaseParams = params.toBundle()
        ownAnalytics.logEvent(Event(event, params))
        // Only the Firebase name is truncated: a 45-character event reaches Firebase as its first
        // 40 characters, while own analytics and Facebook get all 45.
        firebaseAnalytics.logEvent(event.take(40), firebaseParams)
        if (externalAnalyticsEnabled) {
            facebookLogger?.logEvent(event, firebaseParams)
        }
    }

    companion object {
        /**
         * Bundle key that handleOpenFragment reads for the notification event name.
         */
        const val GENERIC_NOTIFICATION_EVENT = "analyticsEvent"

        const val TAG = "Analytics"
    }
}
