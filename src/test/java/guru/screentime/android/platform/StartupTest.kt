/*
 * Drives App start-up under Robolectric against the test backend and checks what the app reports
 * for the device. The first test puts a push token in Firebase's token store and binds a fake
 * advertising id service. It also routes RxJava's new-thread scheduler to a TestScheduler, so the
 * 20 s wait before the ad id read passes only when the test moves that clock. It then overwrites
 * the server's values and restarts, to check that nothing is resent until the locale changes. The
 * second test drives the hourly token retry with a computation scheduler set only during
 * registration, and restore undoes scheduler, locale and token state.
 */
package guru.screentime.android.platform

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Binder
import android.os.Parcel
import com.appsflyer.AppsFlyerLib
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import guru.screentime.android.BuildConfig
import guru.screentime.android.repositories.BackendTest
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.entities.UpdateDeviceRequestBody
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import toothpick.Toothpick

/** What App starts: the device profile, the push token and the ad ids go to the backend once the device is registered. */
@RunWith(RobolectricTestRunner::class)
class StartupTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Virtual clock: actions scheduled on it run only when advanceTimeBy or triggerActions moves
     * it.
     */
    private val delays = TestScheduler()
    /**
     * Read at construction, so restore can put back the default that the first test changes to
     * French.
     */
    private val locale = Locale.getDefault()

    @After
    fun restore() {
        // Schedulers are reset so later tests get real ones; both token stores are cleared because
        // Firebase keeps its app from one test to the next.
        RxJavaPlugins.reset()
        Locale.setDefault(locale)
        forgetPushToken()
        tokens().edit().clear().commit()
    }

    // Firebase keeps its app, and so its token store, across tests: this test's token stays in it.
    private fun tokens() = FirebaseApp.getInstance().applicationContext.getSharedPreferences("com.google.android.gms.appid", 0)
    /**
     * Writes the token entry straight into Firebase's store, keyed with the sender id from
     * resources and holding the installed app's version code and the current time, so the app's
     * token request finds a token that was already issued.
     */
    private fun issuePushToken(token: String) = tokens().edit().putString(
        "|T|${app.getString(guru.screentime.android.R.string.gcm_defaultSenderId)}|*",
        """{"token":"$token","appVersion":"${app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode}","timestamp":${System.currentTimeMillis()}}""",
    ).commit()
    /**
     * clearStoreForTest is not public, so it is reached by reflection; passing null as the
     * receiver works only because the method is static.
     */
    private fun forgetPushToken() =
        FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)

    @Test
    fun profileTokenAndAdIdsAreSentOnceAndTheProfileAgainWhenItChanged() {
        // What Google Play services would give: a push token issued before, and the advertising id.
        forgetPushToken()
        issuePushToken("token-1")
        // The ad id lookup checks for this installed package before it binds the service below.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        // Binds for the ad id service's action resolve to AdIdService, so the bind hands back this
        // in-process binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
            ComponentName("com.google.android.gms", "AdvertisingIdService"), AdIdService("ad-id-1"),
        )
        // The ad id is read 20 s after start: this test moves that time on.
        RxJavaPlugins.setNewThreadSchedulerHandler { delays }

        val uuid = register()
        val afId = AppsFlyerLib.getInstance().getAppsFlyerUID(app)
        // The AppsFlyer id is read back from the SDK, so the check does not depend on its format;
        // await idles the main looper until all four values are on the server.
        await {
            val device = backend.device(uuid)!!
            device["language"]?.asString == Locale.getDefault().language && device["appVersion"]?.asString == BuildConfig.VERSION_NAME &&
                device["fcmToken"]?.asString == "token-1" && backend.adIds(uuid)["appsFlyerId"]?.asString == afId
        }
        // Each poll moves the clock another 20 s, so the delayed ad id read fires on the first
        // pass and later passes only give the upload time.
        await { delays.advanceTimeBy(20, TimeUnit.SECONDS); backend.adIds(uuid)["googleAdId"]?.asString == "ad-id-1" }

        // Nothing changed: a new start sends none of them again.
        val api = get<ApiRepo>()
        // Overwrites on the server what the app sent, so any resend after the restart would show
        // up as the app's values coming back.
        api.deviceUpdate(uuid, UpdateDeviceRequestBody().apply { language = "set elsewhere" }).blockingGet()
        api.appsFlyerIdCreate("set elsewhere").blockingGet()
        api.googleIdCreate("set elsewhere").blockingGet()
        restart()
        // Fixed sleeps rather than await, because the check is that nothing arrives: 5 s for the
        // start-up sends, then the 20 s delay, then 1 s for an ad id upload.
        Thread.sleep(5000)
        delays.advanceTimeBy(20, TimeUnit.SECONDS)
        Thread.sleep(1000)
        assertEquals("set elsewhere", backend.device(uuid)!!["language"].asString)
        assertEquals(listOf("set elsewhere", "set elsewhere"), backend.adIds(uuid).let { listOf(it["appsFlyerId"].asString, it["googleAdId"].asString) })

        // Another language: the profile is sent again.
        Locale.setDefault(Locale.FRENCH)
        // The restart rebuilds the scope, so App reads the new default locale; only the language
        // differs from what was sent.
        restart()
        await { backend.device(uuid)!!["language"].asString == "fr" }
    }

    @Test
    fun aFailedTokenCheckIsMadeAgainAnHourLater() {
        // No push token yet, and no Play services to issue one: the first check fails.
        forgetPushToken()
        // The computation scheduler is set only around register, so only timers created during
        // registration, the hourly retry among them, run on this clock.
        val hours = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { hours }
        val uuid = register()
        RxJavaPlugins.setComputationSchedulerHandler(null)
        // triggerActions runs what is due at time zero, the first token check, which fails and
        // logs.
        hours.triggerActions()
        await { ShadowLog.getLogsForTag("FirebaseMessaging").any { it.msg == "Failed to get FIS auth token" } }
        // The token appears only after the failure, so the send awaited below can come only from
        // the check an hour later.
        issuePushToken("token-1")
        hours.advanceTimeBy(1, TimeUnit.HOURS)
        await { backend.device(uuid)!!["fcmToken"]?.asString == "token-1" }
    }

    /**
     * Toothpick.reset drops the root scope, so onCreate builds fresh repos as on a cold start,
     * while the server and stored preferences stay.
     */
    private fun restart() {
        Toothpick.reset()
        app.onCreate()
    }

    /** Google Play services' advertising id service, as its binder answers. */
    private class AdIdService(private val id: String) : Binder() {
        /**
         * Every transaction succeeds: code 1 gets the id string and every other code gets an int
         * 0.
         */
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            reply!!.writeNoException()
            if (code == 1) reply.writeString(id) else reply.writeInt(0)
            return true
        }
    }
}
