package guru.screentime.android.platform

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.text.TextUtils
import android.widget.Toast

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.FirebasePerformance

import fa.a_2

import g9.o_2
import g9.v_2

import guru.screentime.android.common.connectivityProblem
import guru.screentime.android.elk.ElkEventLogger
import guru.screentime.android.elk.EventTemplate
import guru.screentime.android.logger.CrashlyticsPlugin
import guru.screentime.android.logger.LogcatPlugin
import guru.screentime.android.logger.Logger
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.store.DevicesRepo
import guru.screentime.android.repositories.store.Repos

import io.reactivex.exceptions.UndeliverableException

import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

import oa.r_2

import p1.b_2

import pa.k0_2

@SuppressLint("CheckResult")
object AppUtils {

    private const val TAG = "AppUtils"

    private const val PREFERENCES_SETTINGS_LANGUAGE_SENT = "PREFERENCES_SETTINGS_LANGUAGE_SENT"
    private const val PREFERENCES_SETTINGS_APPVERSION_SENT = "PREFERENCES_SETTINGS_APPVERSION_SENT"
    private const val PREFERENCES_SETTINGS_MNC_SENT = "PREFERENCES_SETTINGS_MNC_SENT"
    private const val GOOGLE_AD_ID = "GOOGLE_AD_ID"

    fun handleCrashes(context: Context, eventLogger: ElkEventLogger) {
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e ->
            eventLogger.hardFlush()

            // IllegalArgumentExceptions raised from Intercom's Phrase utility only show a toast;
            // everything else is passed on to the previous handler.
            var isPhraseCrash = false
            if (e is IllegalArgumentException) {
                val elements = e.stackTrace
                for (element in elements) {
                    if (element.className.contains("io.intercom.android.sdk.utilities.Phrase")) {
                        isPhraseCrash = true
                        break
                    }
                }
                if (isPhraseCrash) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
                    return@UncaughtExceptionHandler
                }
            }
            handler?.uncaughtException(t, e)
        }
    }

    fun handleFcmToken(
        uuid: UuidRepo,
        devicesRepo: DevicesRepo,
        auth: AuthRepo,
        api: ApiRepo,
        eventLogger: ElkEventLogger
    ) {
        val trace = FirebasePerformance.f("handleFcmToken")
        scheduleEmptyTokenChecks(uuid, devicesRepo, auth, api, eventLogger)
        scheduleUnmatchedTokenChecks(uuid, devicesRepo, auth, api, eventLogger)
        trace.stop()
    }

    private fun scheduleEmptyTokenChecks(
        uuid: UuidRepo,
        devicesRepo: DevicesRepo,
        authRepo: AuthRepo,
        apiRepo: ApiRepo,
        eventLogger: ElkEventLogger
    ) {
        authRepo
            .ready()
            .u { o_2.W(0, 1, TimeUnit.HOURS) }
            .Q {
                devicesRepo.get(Repos.DEVICES.singleKey)
            }
            .G {
                it.any { deviceProvider -> deviceProvider.uuid == uuid.get() && TextUtils.isEmpty(deviceProvider.fcmToken) }
            }
            .y {
                eventLogger.add(EventTemplate("", "reactive empty token refresh"))
            }
            .Q {
                getFcmToken()
            }
            .Q { token ->
                apiRepo.fcmTokenCreate(token).y {
                    token
                }
            }
            .s0({
                Logger.i("App", "saved FCM token: $it")
            }, {
                Logger.w("App", "getInstanceId failed", it)
            })
    }

    private fun scheduleUnmatchedTokenChecks(
        uuid: UuidRepo,
        devicesRepo: DevicesRepo,
        authRepo: AuthRepo,
        apiRepo: ApiRepo,
        eventLogger: ElkEventLogger
    ) {
        authRepo
            .ready()
                .u { o_2.W(1, 7, TimeUnit.DAYS) }
                .R({
                        checkUnmatchedToken(uuid, devicesRepo, apiRepo)
                    }, true)
                .y {
                    eventLogger.add(EventTemplate("", "reactive unmatched token refresh"))
                }
                .s0({
                        Logger.i("App", "saved FCM token: $it")
                    }, {
                        Logger.w("App", "getInstanceId failed", it)
                    })
    }

    private fun getFcmToken(): v_2<String> {
        return v_2.h {
            FirebaseMessaging.l().o()
                    .c { task ->
                        if (task.p() && task.l() != null) {
                            it.a(task.l()!!)
                        } else {
                            it.onError(task.k() ?: RuntimeException("get fcm token failed /w unknown reason"))
                        }
                    }
        }
    }

    fun checkUnmatchedToken(uuid: UuidRepo, devicesRepo: DevicesRepo, api: ApiRepo): v_2<String> {

        return v_2.R(
            devicesRepo.get(Repos.DEVICES.singleKey),
            getFcmToken()
        ) { devices, token ->
            devices to token
        }
            .r {
                !it.first.any { deviceProvider -> deviceProvider.uuid == uuid.get() && it.second == deviceProvider.fcmToken }
            }
            .m { (_, token) ->
                api.fcmTokenCreate(token).y {
                    token
                }
            }
    }

    fun initAdjust(app: Application, preferences: SharedPreferences, api: ApiRepo) {
        val trace = FirebasePerformance.f("initAdjust")
        a_2.c().d({
            storeAdvertisementIds(app, preferences, api)
        }, 20, TimeUnit.SECONDS)
        trace.stop()
    }

    fun initLogging(context: Context, uuid: String) {
        val trace = FirebasePerformance.f("initLogging")
        val provider = f9.a_2(context)
        val customKeys = k0_2.l(
            r_2.a("", provider.a("")),
            r_2.a("", provider.a("")),
            r_2.a("type", "release"),
            r_2.a("flavor", "publication"),
            r_2.a("uptime", (SystemClock.uptimeMillis() / 1000).toString())
        )
        Logger.install(LogcatPlugin(false, 2))
                .install(CrashlyticsPlugin(uuid, customKeys))

        da.a_2.B {
            var throwable = it

            if (throwable is UndeliverableException) {
                throwable = throwable.cause ?: return@B
            }

            if (throwable.connectivityProblem()) {
                return@B
                // just a connectivity problem, no need to crash
            }
            // InterruptedException may just be promoted and are no true crash causes
            if (throwable is InterruptedException) {
                return@B
            }

            Logger.e("RxJava", "unhandled fatal", throwable)

            if (throwable is NullPointerException || throwable is IllegalArgumentException) {
                Thread.currentThread().uncaughtExceptionHandler
                    ?.uncaughtException(Thread.currentThread(), throwable)
            }
            if (throwable is IllegalStateException) {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), throwable)
            }
        }
        trace.stop()
    }

    fun initRxLogging(context: Context, isEnabled: Boolean) {
        if (isEnabled) {
            b_2.b()
        } else {
            b_2.a()
        }
    }

    fun maybeSaveDevice(
            context: Context,
            preferences: SharedPreferences,
            api: ApiRepo,
            uuid: UuidRepo,
            appVersion: String
    ) {
        val language = Locale.getDefault().language
        if (preferences.getString(PREFERENCES_SETTINGS_LANGUAGE_SENT, "") != language
                || preferences.getString(PREFERENCES_SETTINGS_APPVERSION_SENT, "") != appVersion
                || preferences.getInt(PREFERENCES_SETTINGS_MNC_SENT, 0) != AppInfoProvider.getDeviceMNC(context)) {
            api.deviceUpdate(
                uuid.get(),
                ExtendedDeviceInfo(context, appVersion),
                "full"
            )
                .F({
                    preferences.edit()
                        .putString(PREFERENCES_SETTINGS_LANGUAGE_SENT, language)
                        .putString(PREFERENCES_SETTINGS_APPVERSION_SENT, appVersion)
                        .putInt(PREFERENCES_SETTINGS_MNC_SENT, AppInfoProvider.getDeviceMNC(context))
                        .apply()
                }) {
                    Logger.w(TAG, "Device save failed", it)
                }
        }
    }

    private fun storeAdvertisementIds(
        application: Application,
        prefs: SharedPreferences,
        apiRepo: ApiRepo
    ) {
        com.adjust.sdk.a_2.a(
            application
        ) { adjustGoogleAdId ->
            Logger.v(TAG, "GAID by Adjust $adjustGoogleAdId")
            val localAdjustGoogleAdId = adjustGoogleAdId ?: ""
            if (prefs.getString(GOOGLE_AD_ID, "") == localAdjustGoogleAdId) {
                return@a
            }

            apiRepo.googleIdCreate(localAdjustGoogleAdId)
                .F({
                    Logger.d(TAG, "Adv ids sent")
                    prefs.edit()
                        .putString(GOOGLE_AD_ID, localAdjustGoogleAdId)
                        .apply()
                }, {
                    Logger.w(TAG, "Adv id save failed", it)
                })

            val officialGaid = getGoogleId(application)

            if (officialGaid != localAdjustGoogleAdId) {
                val s = "GAID mismatch, Adjust: $localAdjustGoogleAdId official: $officialGaid"
                Logger.w(TAG, s, IllegalStateException(s))
            }
        }
    }

    private fun getGoogleId(context: Context): String {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: IOException) {
            Logger.w("AdvertisingIdClient", "Getting Google ad id failed with IOExpection" ,e)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Logger.w("AdvertisingIdClient", "Getting Google ad id failed with IOExpection" ,e)
        } catch (e: GooglePlayServicesRepairableException) {
            Logger.w("AdvertisingIdClient", "Getting Google ad id failed with IOExpection" ,e)
        }
        return ""
    }
}
