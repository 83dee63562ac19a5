/*
 * Builds the app's object graph in a Toothpick root scope when the process starts, then starts
 * logging, analytics, push-token handling and usage tracking from it. onCreate installs three
 * groups of bindings in order. The second group resolves AuthRepo while it is being built, so it
 * has to come after the first. The analytics and notification bindings come last, and start(scope)
 * runs only after that, so every lookup it makes finds its binding. Work that needs a registered
 * device waits on the DeferredInit trigger. The class also supplies the usages library's Persister
 * and WorkManager's configuration.
 */
package guru.screentime.android

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.analytics.AppsFlyer
import guru.screentime.android.analytics.OwnAnalytics
import guru.screentime.android.analytics.PerfMonTrace
import guru.screentime.android.elk.ElkEventLogger
import guru.screentime.android.elk.EsApi
import guru.screentime.android.logger.Logger
import guru.screentime.android.logger.LoggerImpl
import guru.screentime.android.mechanics.constraints.GuardWatcher
import guru.screentime.android.mechanics.constraints.ModeRepo
import guru.screentime.android.mechanics.constraints.UsageTrackingService
import guru.screentime.android.mechanics.setup.PermissionsRepo
import guru.screentime.android.mechanics.setup.PermissionsWatcher
import guru.screentime.android.mechanics.setup.PermissionsWorker
import guru.screentime.android.platform.AppInfoProvider
import guru.screentime.android.platform.AppUtils
import guru.screentime.android.platform.notifications.NotificationsHandler
import guru.screentime.android.platform.notifications.NotificationsHandlerImpl
import guru.screentime.android.repositories.ReposModule
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.remoteconfig.RemoteConfigRepo
import guru.screentime.android.repositories.store.CategoriesNamesRepo
import guru.screentime.android.repositories.store.DevicesRepo
import guru.screentime.android.repositories.store.LocalUsagesDailyRepo
import guru.screentime.android.repositories.store.ReposInvalidator
import guru.screentime.android.repositories.store.UsagesAppRepo
import guru.screentime.android.repositories.store.UsagesDailyRepo
import guru.screentime.android.repositories.store.UsagesExclusionListRepo
import guru.screentime.android.repositories.store.UsagesSumRepo
import guru.screentime.android.rx.DeferredInit
import guru.screentime.android.ui.onboarding.OnboardingPreferences
import guru.screentime.android.usageswrappers.*
import guru.screentime.usages.misc.Persister
import guru.screentime.usages.read.ExclusionsListProvider
import guru.screentime.usages.read.ShutdownRegistrator
import guru.screentime.usages.read.UsageRepo
import guru.screentime.usages.upload.*
import io.paperdb.Paper
import java.util.function.Supplier
import toothpick.Scope
import toothpick.config.Module
import toothpick.ktp.KTP

/**
 * Opens the root scope with what no factory provides, then starts each part of the app.
 */
class App : Application(), Supplier<Persister>, Configuration.Provider {
    override fun onCreate() {
        super.onCreate()
        // Paper is set up before the scope exists, so anything created from the scope later finds
        // its storage ready.
        Paper.init(this)
        // Firebase's manifest provider may have started it already; then this does nothing.
        FirebaseApp.initializeApp(this)
        // KTP keeps a single root scope, so the later KTP.openRootScope() calls in
        // maybeRunUsageTrackingSrv and get() reach these same bindings.
        val scope = KTP.openRootScope()
        // Server-backed repos that ReposModule leaves out; the invalidator refetches them too.
        val serverRepos = object : Module() {
            init {
                bind(CategoriesNamesRepo::class.java).singleton()
                bind(UsagesAppRepo::class.java).singleton()
                bind(UsagesDailyRepo::class.java).singleton()
            }
        }
        scope.installModules(object : Module() {
            init {
                bind(Context::class.java).toInstance(this@App)
                bind(Application::class.java).toInstance(this@App)
                // The file name is the package name plus "_preferences" in private mode, and every
                // injected SharedPreferences is this one instance.
                bind(SharedPreferences::class.java)
                    .toInstance(getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE))
                bind(UuidRepo::class.java).singleton()
                bind(UsagesSumRepo::class.java).singleton()
                bind(LocalUsagesDailyRepo::class.java).singleton()
                bind(UsagesExclusionListRepo::class.java).singleton()
                // providesSingleton runs the lambda on the first request only and reuses its
                // result afterwards.
                bind(AppInfoProvider::class.java)
                    .toProviderInstance { AppInfoProvider(this@App, BuildConfig.DEBUG) }.providesSingleton()
                // Built lazily, so AuthRepo is looked up only when EsApi is first needed, after
                // this whole install is in place.
                bind(EsApi::class.java)
                    .toProviderInstance { EsApi.create(scope.getInstance(AuthRepo::class.java)) }.providesSingleton()
                bind(ElkEventLogger::class.java).singleton()
                // The usages library, each part one shared instance.
                bind(guru.screentime.usages.misc.Logger::class.java).toInstance(LoggerImpl())
                bind(Persister::class.java).toInstance(PersisterImpl())
                bind(ExclusionsListProvider::class.java).to(ExclusionsListProviderImpl::class.java).singleton()
                bind(ShutdownRegistrator::class.java).toProvider(ShutdownRegistratorWrapper::class.java).providesSingleton()
                bind(UsageRepo::class.java).toProvider(UsageRepoWrapper::class.java).providesSingleton()
                bind(UsageUploaderWrapper::class.java).singleton()
                // Not a singleton binding itself: each request goes through the lambda to the one
                // UsageUploaderWrapper, so both types hand out the same object.
                bind(UsageUploader::class.java).toProviderInstance { scope.getInstance(UsageUploaderWrapper::class.java) }
                bind(UsageUploadDispatcher::class.java).to(UsageUploadDispatcherWrapper::class.java).singleton()
                bind(DeviceAppsUploader::class.java).to(DeviceAppsUploaderWrapper::class.java).singleton()
                bind(AppInstalledBroadcastReceiver::class.java).to(AppInstalledBroadcastReceiverWrapper::class.java).singleton()
                // One of each, so that the mode lock() switches, the guard an overlay releases and the
                // watcher the worker signals are the ones the tracking reads.
                bind(OnboardingPreferences::class.java).toInstance(OnboardingPreferences(this@App))
                bind(ModeRepo::class.java).singleton()
                bind(GuardWatcher::class.java).singleton()
                bind(PermissionsWatcher::class.java).singleton()
            }
        }, ReposModule(), serverRepos)
        scope.installModules(object : Module() {
            init {
                // The repo starts from the default values in the remote_config_defaults XML
                // resource.
                bind(RemoteConfigRepo::class.java).toInstance(RemoteConfigRepo(R.xml.remote_config_defaults))
                bind(ReposInvalidator::class.java).toInstance(ReposInvalidator(ReposModule(), serverRepos))
                // Built eagerly during this install, so AuthRepo must already be bound by the
                // first install or this lookup fails.
                bind(DeferredInit::class.java).toInstance(DeferredInit(scope.getInstance(AuthRepo::class.java)))
                // The download and local usage traces; each ".first" one is kept once per install.
                listOf(UsagesAppRepo.traceKey, UsagesDailyRepo.traceKey, LocalUsagesDailyRepo.traceKey).forEach {
                    // Named bindings: a PerfMonTrace is injected by its trace key, one instance
                    // per key.
                    bind(PerfMonTrace::class.java).withName(it).toInstance(PerfMonTrace(it))
                }
                listOf(UsagesAppRepo.traceKeyFirst, UsagesDailyRepo.traceKeyFirst, LocalUsagesDailyRepo.traceKeyFirst).forEach {
                    bind(PerfMonTrace::class.java).withName(it).toInstance(PerfMonTrace(it, it))
                }
            }
        })
        // Permission changes go to the backend from now on, and from the worker on schedule.
        scope.getInstance(PermissionsWatcher::class.java)
        PermissionsWorker.schedule(this)
        // Installed after the permission setup. OwnAnalytics and AnalyticsManager stay bindings
        // until first requested, while NotificationsHandlerImpl is created right here.
        scope.installModules(object : Module() {
            init {
                bind(OwnAnalytics::class.java).singleton()
                bind(AnalyticsManager::class.java).singleton()
                bind(NotificationsHandler::class.java).toInstance(NotificationsHandlerImpl(this@App))
            }
        })
        // All three installs are done, so start only looks bindings up and adds none.
        start(scope)
    }

    /**
     * Starts the usage-stats tracking service (MainActivity, once setup is done) unless it runs
     * already; it reads usage stats, so it needs usage access.
     */
    fun maybeRunUsageTrackingSrv() {
        // The running flag keeps a second start out while the service is up. Without usage access
        // nothing starts, and a later call can try again.
        if (!UsageTrackingService.running && KTP.openRootScope().getInstance(PermissionsRepo::class.java).checkDataUsageEnabled()) {
            // Android requires a service started this way to move itself to the foreground soon
            // after it starts.
            ContextCompat.startForegroundService(this, Intent(this, UsageTrackingService::class.java))
        }
    }

    /**
     * Logging and crash handling first, then AppsFlyer, the periodic analytics upload and the push
     * token checks; once the device is registered (DeferredInit), the remote config values go to
     * the backend, the usages library starts, and the device profile, the ad ids and the AppsFlyer
     * id go to the backend.
     */
    private fun start(scope: Scope) {
        // Looked up once and shared by the immediate calls and the deferred block below.
        val uuid = scope.getInstance(UuidRepo::class.java)
        val elk = scope.getInstance(ElkEventLogger::class.java)
        val prefs = scope.getInstance(SharedPreferences::class.java)
        val api = scope.getInstance(ApiRepo::class.java)
        // Logging is set up before anything else, with crash handling right after, so failures in
        // the later steps are logged and reported.
        AppUtils.initLogging(this, uuid.get())
        AppUtils.handleCrashes(this, elk)
        AppUtils.initRxLogging(this, BuildConfig.DEBUG)
        // Only the synchronous AppsFlyer part runs now; initDeferred waits for the trigger below.
        AppsFlyer().initSync(this, APPSFLYER_DEV_KEY)
        OwnAnalytics.Scheduler.schedule(this)
        AppUtils.handleFcmToken(uuid, scope.getInstance(DevicesRepo::class.java), scope.getInstance(AuthRepo::class.java), api, elk)
        // The block runs for each item the trigger emits. If the trigger errors, the error is only
        // logged and none of the deferred steps run.
        scope.getInstance(DeferredInit::class.java).trigger.subscribe({
            scope.getInstance(RemoteConfigRepo::class.java).initSendingToBackend(api)
            scope.getInstance(UsagesFacade::class.java).start(this)
            AppUtils.maybeSaveDevice(this, prefs, api, uuid, BuildConfig.VERSION_NAME)
            AppUtils.initAdjust(this, prefs, api)
            AppsFlyer().initDeferred(this, BuildConfig.DEBUG, prefs, api)
        }, { Logger.w("App", "deferred start failed", it) })
    }

    /** WorkManager starts on demand with this configuration (the manifest has no WorkManagerInitializer). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /** The Persister of the usages library (ShutdownRegistrator reads it through the application context). */
    override fun get(): Persister = KTP.openRootScope().getInstance(Persister::class.java)

    companion object {
        /** AppsFlyer's dev key: a placeholder, no real key is kept in the sources. */
        private const val APPSFLYER_DEV_KEY = "placeholder-appsflyer-dev-key"
    }
}
