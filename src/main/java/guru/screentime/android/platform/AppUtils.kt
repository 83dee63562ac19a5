/*
 * Sets up process-wide crash and RxJava error handling and the logging plugins, and starts
 * background jobs that keep the server's copy of this device's data current. The FCM token jobs
 * wait for authRepo.ready(), then poll on fixed intervals. On each tick they compare what
 * devicesRepo holds for this uuid with the local token and call ApiRepo only on a gap. The
 * device-info and advertising-ID uploads remember the last values sent in SharedPreferences, write
 * them only after a successful call, and re-send only when a value differs.
 */
package guru.screentime.android.platform

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.FirebasePerformance

import com.adjust.sdk.Adjust

import hu.akarnokd.rxjava3.debug.RxJavaAssemblyTracking
import hu.supercluster.paperwork.Paperwork

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers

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

import io.reactivex.rxjava3.exceptions.UndeliverableException

import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The Disposables returned by subscribe are kept nowhere, so every subscription started here runs
 * until it ends or the process dies.
 */
@SuppressLint("CheckResult")
object AppUtils {

    private const val TAG = "AppUtils"

    /**
     * These three keys hold the language, app version and MNC last accepted by deviceUpdate in
     * maybeSaveDevice.
     */
    private const val PREFERENCES_SETTINGS_LANGUAGE_SENT = "PREFERENCES_SETTINGS_LANGUAGE_SENT"
    private const val PREFERENCES_SETTINGS_APPVERSION_SENT = "PREFERENCES_SETTINGS_APPVERSION_SENT"
    private const val PREFERENCES_SETTINGS_MNC_SENT = "PREFERENCES_SETTINGS_MNC_SENT"
    /**
     * Holds the Adjust advertising ID last accepted by googleIdCreate.
     */
    private const val GOOGLE_AD_ID = "GOOGLE_AD_ID"

    /**
     * Wraps only the calling thread's handler, and hardFlush runs first, so buffered events go out
     * whether the crash is swallowed or passed on.
     */
    fun handleCrashes(context: Context, eventLogger: ElkEventLogger) {
        // The old handler is captured before it is replaced; reading it inside the lambda would
        // find the wrapper itself. If it was null, non-Phrase crashes are simply dropped by the
        // safe call below.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e ->
            eventLogger.hardFlush()

            // IllegalArgumentExceptions raised from Intercom's Phrase utility only show a toast;
            // everything else is passed on to the previous handler.
            var isPhraseCrash = false
            if (e is IllegalArgumentException) {
                val elements = e.stackTrace
                for (element in elements) {
                    // This is a substring match on any frame's class name, so nested classes of
                    // Phrase also count.
                    if (element.className.contains("io.intercom.android.sdk.utilities.Phrase")) {
                        isPhraseCrash = true
                        break
                    }
                }
                if (isPhraseCrash) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
                    // Returning here skips the previous handler, so this crash is never reported
                    // onward.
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
        // The trace spans only the setup, because both methods return right after subscribing.
        val trace = FirebasePerformance.startTrace("handleFcmToken")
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
        // Ticks at once and then hourly after auth is ready. Passing true to flatMapSingle delays
        // inner errors until the endless interval completes, so a failed fetch, token read or
        // upload drops that tick only and polling continues.
        authRepo
            .ready()
            .flatMapObservable { Observable.interval(0, 1, TimeUnit.HOURS) }
            .flatMapSingle({
                devicesRepo.get(Repos.DEVICES.singleKey)
            }, true)
            .filter {
                // uuid.get() is read again on each tick. TextUtils.isEmpty is true for null or "",
                // so a device record for uuid A with an empty token lets the tick through to a
                // token upload.
                it.any { device -> device.uuid == uuid.get() && TextUtils.isEmpty(device.fcmToken) }
            }
            .doOnNext {
                eventLogger.add(EventTemplate("", "reactive empty token refresh"))
            }
            .flatMapSingle({
                getFcmToken()
            }, true)
            .flatMapSingle({ token ->
                apiRepo.fcmTokenCreate(token).map {
                    // The API result is discarded, and the token itself is passed on for logging.
                    token
                }
            }, true)
            .subscribe({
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
                .flatMapObservable { Observable.interval(1, 7, TimeUnit.DAYS) }
                .flatMapSingle({
                        // When the token already matches, this Single fails and the delayed-error
                        // rule above drops the tick, so doOnNext and the log line run only after a
                        // real re-upload.
                        checkUnmatchedToken(uuid, devicesRepo, apiRepo)
                    }, true)
                .doOnNext {
                    eventLogger.add(EventTemplate("", "reactive unmatched token refresh"))
                }
                .subscribe({
                        Logger.i("App", "saved FCM token: $it")
                    }, {
                        Logger.w("App", "getInstanceId failed", it)
                    })
    }

    /**
     * Adapts the Firebase Task to a Single: it succeeds only with a non-null result and otherwise
     * fails with the task's exception or a RuntimeException.
     */
    private fun getFcmToken(): Single<String> {
        return Single.create {
            FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful && task.result != null) {
                            it.onSuccess(task.result!!)
                        } else {
                            it.onError(task.exception ?: RuntimeException("get fcm token failed /w unknown reason"))
                        }
                    }
        }
    }

    /**
     * Reads the devices and the local token together. The filter keeps the pair only when no
     * record has this uuid with exactly this token. For example, a stored token "x" and a local
     * "y" upload "y", as does a missing record. When nothing is uploaded, the empty Maybe turns
     * into a NoSuchElementException error in toSingle.
     */
    fun checkUnmatchedToken(uuid: UuidRepo, devicesRepo: DevicesRepo, api: ApiRepo): Single<String> {

        return Single.zip(
            devicesRepo.get(Repos.DEVICES.singleKey),
            getFcmToken()
        ) { devices, token ->
            devices to token
        }
            .filter {
                !it.first.any { device -> device.uuid == uuid.get() && it.second == device.fcmToken }
            }
            .flatMapSingle { (_, token) ->
                api.fcmTokenCreate(token).map {
                    token
                }
            }.toSingle()
    }

    fun initAdjust(app: Application, preferences: SharedPreferences, api: ApiRepo) {
        val trace = FirebasePerformance.startTrace("initAdjust")
        // The ad-ID work runs on a new thread 20 seconds later; the trace measures only the
        // scheduling.
        Schedulers.newThread().scheduleDirect({
            storeAdvertisementIds(app, preferences, api)
        }, 20, TimeUnit.SECONDS)
        trace.stop()
    }

    fun initLogging(context: Context, uuid: String) {
        val trace = FirebasePerformance.startTrace("initLogging")
        val paperwork = Paperwork(context)
        // These keys are fixed at install time. The uptime is whole seconds from
        // SystemClock.uptimeMillis, so 125400 ms becomes "125".
        val customKeys = mapOf(
            "gitInfo" to paperwork.get("gitInfo"),
            "gitBranch" to paperwork.get("gitBranch"),
            "type" to "release",
            "flavor" to "publication",
            "uptime" to (SystemClock.uptimeMillis() / 1000).toString()
        )
        Logger.install(LogcatPlugin(false, Log.VERBOSE))
                .install(CrashlyticsPlugin(uuid, customKeys))

        // Receives errors that no subscriber could take. An UndeliverableException is unwrapped,
        // and one without a cause is dropped.
        RxJavaPlugins.setErrorHandler {
            var throwable = it

            if (throwable is UndeliverableException) {
                throwable = throwable.cause ?: return@setErrorHandler
            }

            // Errors that connectivityProblem() accepts are dropped before logging, so they never
            // reach Crashlytics through Logger.e.
            if (throwable.connectivityProblem()) {
                return@setErrorHandler
                // just a connectivity problem, no need to crash
            }
            // InterruptedException may just be promoted and are no true crash causes
            if (throwable is InterruptedException) {
                return@setErrorHandler
            }

            // Every remaining error is logged, but only NPE, IllegalArgumentException and
            // IllegalStateException go on to the thread's handler; others, such as a plain
            // RuntimeException, stop here.
            Logger.e("RxJava", "unhandled fatal", throwable)

            // Where handleCrashes wrapped this thread, the forwarded error passes through its
            // flush and Phrase check.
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
        // Assembly tracking is switched globally. When it is on, errors carry the stack of where
        // each chain was built, at a cost on every operator assembly.
        if (isEnabled) {
            RxJavaAssemblyTracking.enable()
        } else {
            RxJavaAssemblyTracking.disable()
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
        // A mismatch in any one of language, app version or MNC triggers a full device update.
        if (preferences.getString(PREFERENCES_SETTINGS_LANGUAGE_SENT, "") != language
                || preferences.getString(PREFERENCES_SETTINGS_APPVERSION_SENT, "") != appVersion
                || preferences.getInt(PREFERENCES_SETTINGS_MNC_SENT, 0) != AppInfoProvider.getDeviceMNC(context)) {
            api.deviceUpdate(
                uuid.get(),
                ExtendedDeviceInfo(context, appVersion),
                "full"
            )
                .subscribe({
                    // The values are saved only on success, so a failed update is retried on the
                    // next call. The MNC is read again here, not reused from the check.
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
        Adjust.getGoogleAdId(
            application
        ) { adjustGoogleAdId ->
            Logger.v(TAG, "GAID by Adjust $adjustGoogleAdId")
            val localAdjustGoogleAdId = adjustGoogleAdId ?: ""
            // An unchanged Adjust ID ends the callback, which also skips the official-ID
            // comparison below.
            if (prefs.getString(GOOGLE_AD_ID, "") == localAdjustGoogleAdId) {
                return@getGoogleAdId
            }

            apiRepo.googleIdCreate(localAdjustGoogleAdId)
                .subscribe({
                    Logger.d(TAG, "Adv ids sent")
                    // The ID is saved only after the server accepts it, so a failure causes a
                    // re-send next time.
                    prefs.edit()
                        .putString(GOOGLE_AD_ID, localAdjustGoogleAdId)
                        .apply()
                }, {
                    Logger.w(TAG, "Adv id save failed", it)
                })

            // Adjust answers on the main thread; the official client must not be called there.
            Schedulers.io().scheduleDirect {
                val officialGaid = getGoogleId(application)

                // A mismatch is only logged, wrapped in an IllegalStateException for the stack;
                // nothing is re-sent.
                if (officialGaid != localAdjustGoogleAdId) {
                    val message = "GAID mismatch, Adjust: $localAdjustGoogleAdId official: $officialGaid"
                    Logger.w(TAG, message, IllegalStateException(message))
                }
            }
        }
    }

    /**
     * Blocks while Play services answers. A null ID, or any of the three caught exceptions, yields
     * "", which then counts as a mismatch whenever Adjust gave a non-empty ID. Other exceptions
     * propagate.
     */
    private fun getGoogleId(context: Context): String {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
        } catch (e: IOException) {
            Logger.w("AdvertisingIdClient", "Getting Google ad id failed with IOException" ,e)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Logger.w("AdvertisingIdClient", "Getting Google ad id failed with GooglePlayServicesNotAvailableException" ,e)
        } catch (e: GooglePlayServicesRepairableException) {
            Logger.w("AdvertisingIdClient", "Getting Google ad id failed with GooglePlayServicesRepairableException" ,e)
        }
        return ""
    }
}
