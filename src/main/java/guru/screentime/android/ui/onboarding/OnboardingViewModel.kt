/*
 * Drives the onboarding flow. It walks the default stage order and asks StagesOrder which stage to
 * show next, given the set of stages already passed. The chosen stage's fragment, a progress pair
 * and error texts are published through LiveData. init must complete before openNextScreen,
 * because it loads the lateinit passedStages and computes the progress total. Permission stages
 * emit a settings Intent, watch the permission through OnPermissionReturn, and onResultDelivered
 * rechecks it to either advance or show the stage's error text. Full setup acknowledgement marks
 * everything configured and schedules a mode lock.
 */
package guru.screentime.android.ui.onboarding

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

import guru.screentime.android.R
import guru.screentime.android.analytics.AnalyticsManager
import guru.screentime.android.common.SingleLiveEvent
import guru.screentime.android.common.connectivityProblem
import guru.screentime.android.logger.Logger
import guru.screentime.android.mechanics.constraints.A11yTrackingService
import guru.screentime.android.mechanics.constraints.ModeRepo
import guru.screentime.android.mechanics.setup.AutostartHelper
import guru.screentime.android.mechanics.setup.OnPermissionReturn
import guru.screentime.android.mechanics.setup.PermissionsRepo
import guru.screentime.android.platform.BaseViewModel
import guru.screentime.android.platform.Env
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.api.entities.UpdateDeviceRequestBody
import guru.screentime.android.repositories.store.Repos
import guru.screentime.android.repositories.store.SubscriptionRepo
import guru.screentime.android.ui.onboarding.hint.HintService
import guru.screentime.android.ui.onboarding.misc.EnvStringProvider
import guru.screentime.android.ui.onboarding.motivation.MotivationRepo

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.TreeSet
import java.util.concurrent.TimeUnit

import kotlin.reflect.full.createInstance

import toothpick.Toothpick
import toothpick.ktp.delegate.inject

@Keep
class OnboardingViewModel : BaseViewModel() {

    companion object {

        const val TAG = "OnboardingViewModel"

        /**
         * Key that init reads the passed-stage set from and that setPassed rewrites on every pass.
         */
        const val PASSED_STAGES_KEY = "passedStages"
    }

    private val modes by inject<ModeRepo>()

    private val authRepo by inject<AuthRepo>()

    private val api by inject<ApiRepo>()

    private val permissions by inject<PermissionsRepo>()

    private val uuid by inject<UuidRepo>()

    private val motivationRepo by inject<MotivationRepo>()

    private val analyticsManager by inject<AnalyticsManager>()

    private val preferences by inject<OnboardingPreferences>()

    private val subscriptionRepo by inject<SubscriptionRepo>()

    private val order by inject<StagesOrder>()

    private val autostartHelper: AutostartHelper

    /**
     * Watches a permission while a settings screen is open; it is disposed in onResultDelivered
     * and deInit.
     */
    private val onPermissionReturn = OnPermissionReturn(OnboardingActivity::class.java)

    /**
     * Stages already passed, persisted under [PASSED_STAGES_KEY].
     */
    private lateinit var passedStages: TreeSet<OnboardingStage>

    /**
     * Denominator of the progress pair, set by countStages and raised by one when MOTIVATION is
     * chosen.
     */
    private var stagesCount = 0

    /**
     * Stays -1 until countStages completes, then reset to 0 and incremented by
     * reportProgress(true); it is not part of the emitted step pair.
     */
    private var passedStagesCount = -1

    /**
     * The current stage the user is on.
     */
    private var stage: OnboardingStage? = null

    /**
     * Reset to 0 whenever a stage screen opens.
     */
    private var pauseCount = 0

    /**
     * Stages opened with the progress indicator hidden.
     */
    private val ignoredStages = arrayOf(OnboardingStage.WEB_GUIDE, OnboardingStage.INTRO)

    /**
     * Stage duration metric.
     */
    private var trace: Trace? = null

    private val _showIndicator = SingleLiveEvent<Boolean>()

    fun onShowIndicator(): LiveData<Boolean> = _showIndicator

    private val _errorNotification = SingleLiveEvent<Int>()

    fun onErrorNotification(): LiveData<Int> = _errorNotification

    private val _onIntent = SingleLiveEvent<Intent>()

    val onIntent: LiveData<Intent>
        get() = _onIntent

    /**
     * Settings screens opened in this session, added by the autorun, MIUI pinning and battery
     * handlers; kept only in memory.
     */
    private val _openedStages = TreeSet<OnboardingStage>()

    @Suppress("MemberVisibilityCanBePrivate")
    val openedStages: TreeSet<OnboardingStage>
        get() = _openedStages

    private val _gsiDone = MutableLiveData<Unit>()

    val gsiDone: MutableLiveData<Unit>
        get() = _gsiDone

    private val _openFragment = object : SingleLiveEvent<Fragment>() {
        public override fun setValue(value: Fragment?) {
            super.setValue(value)
        }
    }

    fun onFragmentOpen(): LiveData<Fragment> = _openFragment

    /**
     * Emits (counted passed stages, stagesCount) for the progress display.
     */
    private val _step = MutableLiveData<Pair<Int, Int>>()

    val step: LiveData<Pair<Int, Int>>
        get() = _step

    init {
        Toothpick.inject(this, Toothpick.openRootScope())
        // needs the injected analytics manager
        autostartHelper = AutostartHelper(analyticsManager)
    }

    fun onOverlaySuccessProceed(context: Context) {
        openNextScreen(context)
    }

    fun onMotivationProceed(context: Context) {
        analyticsManager.logUntyped("motivation_before_offer__reduce_click")
        openNextScreen(context)
    }

    /**
     * Loads the persisted passed set, with an empty TreeSet as the default argument, and the saved
     * current stage on the io scheduler, then chains countStages so the total is computed from the
     * loaded set.
     */
    fun init(context: Context): Completable {
        return Completable
            .create { emitter ->
                this.passedStages = readObject(PASSED_STAGES_KEY, TreeSet<OnboardingStage>())
                this.stage = preferences.stage
                emitter.onComplete()
            }
            .subscribeOn(Schedulers.io())
            .andThen(countStages(context))
    }

    /**
     * On success the subscription entry is invalidated before finish runs; failures go through
     * showError(Throwable), which picks a connectivity text or the stage's own error.
     */
    fun maybeAcknowledgeRegistration() {
        bind(
            api.fullSetupAcknowledge().doOnSuccess {
                subscriptionRepo.invalidate(Repos.SUBSCRIPTION.singleKey)
            },
            {
                finish()
            },
            {
                showError(it)
            }
        )
    }

    override fun onCleared() {
        motivationRepo.dispose()
        deInit()
        super.onCleared()
    }

    /**
     * Only MOTIVATION has a side effect: it adds one to the total and re-emits progress without
     * counting a pass, so 3/5 becomes 3/6.
     */
    private fun maybeApplyStageSideEffects(stage: OnboardingStage) {

        when (stage) {

            OnboardingStage.MOTIVATION -> {
                stagesCount++
                reportProgress(false)
            }

            else -> {
            }
        }
    }

    /**
     * The hint is shown without an intent, unlike the accessibility and usage hints; AUTORUN is
     * recorded as opened right away.
     */
    fun openAutorunSettings(context: Context) {
        autostartHelper.tryOpen(context)
        HintService.show(context, R.string.settingsAutorunTitle, EnvStringProvider.autorunHint(), null)
        openedStages.add(OnboardingStage.AUTORUN)
    }

    /**
     * The package URI narrows the overlay screen to this app; the overlay check is the condition
     * OnPermissionReturn watches before returning to OnboardingActivity.
     */
    fun openOverlaySetting(context: Context) {
        val uri = Uri.parse("package:${context.packageName}")
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
        _onIntent.value = intent
        onPermissionReturn.observePermissionAndReturn(context) {
            permissions.checkOverlayEnabled()
        }
    }

    fun onMiuiAppPinningProceed(activity: Activity) {
        A11yTrackingService.openRecents(activity)
        openedStages.add(OnboardingStage.MIUI_APP_PINNING)
    }

    /**
     * Emits the intent, shows a hint carrying the same intent, and watches
     * A11yTrackingService.running as the return condition.
     */
    fun openAccessibilitySettings(context: Context) {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        _onIntent.value = intent
        HintService.show(context, R.string.settingsAccessibilityTitle, EnvStringProvider.accessibilityHint(), intent)
        onPermissionReturn.observePermissionAndReturn(context, A11yTrackingService.Companion::running)
    }

    fun openUsageDataSettings(context: Context) {
        val intent = Intent("android.settings.USAGE_ACCESS_SETTINGS")
        _onIntent.value = intent
        HintService.show(context, R.string.settingsUsageDataTitle, EnvStringProvider.dataUsageHint(), intent)
        onPermissionReturn.observePermissionAndReturn(context) {
            permissions.checkDataUsageEnabled()
        }
    }

    /**
     * Does nothing but record BATTERY as opened when the app is already whitelisted. On MIUI it
     * targets the powerkeeper component with this package's name and label; elsewhere it uses the
     * generic battery-optimization list.
     */
    fun openBatterySettings(context: Context) {

        if (!permissions.checkBatteryWhitelisted()) {

            val intent = if (Env.miui()) {

                try {
                    Intent().apply {
                        component = ComponentName(
                            "com.miui.powerkeeper",
                            "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
                        )
                        putExtra("package_name", context.packageName)
                        putExtra("package_label", context.getString(R.string.appName))
                    }
                } catch (e: ActivityNotFoundException) {
                    Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                }

            } else {
                Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            }

            _onIntent.value = intent

            onPermissionReturn.observePermissionAndReturn(context) {

                permissions.checkBatteryWhitelisted()
            }
        }

        openedStages.add(OnboardingStage.BATTERY)
    }

    /**
     * Hides the hint and stops the watcher, then rechecks the permission of the current stage:
     * pass opens the next screen, fail shows the stage's error. On MIUI the BATTERY stage falls
     * through every branch, and other stages are ignored.
     */
    fun onResultDelivered(context: Context) {

        HintService.hide(context)

        onPermissionReturn.dispose()

        val stage = this.stage

        if (stage == OnboardingStage.OVERLAY_FOR_GUARD) {

            if (permissions.checkOverlayEnabled()) {
                openNextScreen(context)
            } else {
                showError()
            }

        } else if (stage == OnboardingStage.USAGE_DATA) {

            // Invalidated before the check, so the check does not rely on an earlier answer.
            permissions.invalidateDataUsage()

            if (permissions.checkDataUsageEnabled()) {
                openNextScreen(context)
            } else {
                showError()
            }

        } else if (stage == OnboardingStage.BATTERY && !Env.miui()) {

            permissions.invalidateBatteryWhitelisting()

            if (permissions.checkBatteryWhitelisted()) {
                openNextScreen(context)
            } else showError()

        } else if (this.stage == OnboardingStage.ACCESSIBILITY) {

            if (A11yTrackingService.running) {

                openNextScreen(context)

            } else showError()
        }
    }

    fun shouldRequestOverlay(): Boolean {
        return !permissions.checkOverlayEnabled()
    }

    fun shouldShowAutorun(context: Context): Boolean {
        return AutostartHelper.isDeviceSupported(context)
    }

    /**
     * Creates an account only when not yet authenticated and logs onboarding_start on success;
     * errors are dropped.
     */
    fun auth() {

        if (!authRepo.authenticated()) {

            this.bind(
                api.authCreate(),
                {
                    analyticsManager.logUntyped("onboarding_start")
                },
                {
                }
            )
        }
    }

    fun onResume(context: Context) {

        HintService.hide(context)
    }

    /**
     * Counts passed stages except names containing _PASSED, INTRO and USAGE_DATA. For example,
     * {INTRO, ACCESSIBILITY, BATTERY} with a total of 6 emits (2, 6).
     */
    private fun reportProgress(increment: Boolean) {

        if (increment) {
            this.passedStagesCount++
        }

        val countedStages = passedStages
            .filter {

                !it.name.contains("_PASSED") &&
                        !arrayOf(OnboardingStage.INTRO, OnboardingStage.USAGE_DATA).contains(it)

            }

        Logger.d(TAG, "reportProgress: $countedStages / $stagesCount")
        _step.value = countedStages.size to stagesCount
    }

    /**
     * Marks setup configured, signals proceed, and locks modes 3 seconds later on the computation
     * scheduler, off the caller's thread.
     */
    private fun finish() {

        preferences.setAllConfigured()

        Schedulers.computation().scheduleDirect({ modes.lock() }, 3, TimeUnit.SECONDS)
        proceed.value = Unit
        analyticsManager.logUntyped("full_setup")
        deInit()
    }

    fun setPassedGoNext(stage: OnboardingStage, context: Context) {
        setPassed(stage)
        openNextScreen(context)
    }

    /**
     * The token is always sent, while name and account id are set only when non-null. gsiDone
     * fires on both success and failure, so the UI moves on either way.
     */
    fun gsiToBackend(idToken: String, name: String?, gaid: String?) {

        val req = UpdateDeviceRequestBody(gsiId = idToken)

        name?.let { req.name = it }
        gaid?.let { req.googleAccountId = it }

        this.bind(
            api.deviceUpdate(uuid.get(), req, "byGsi"),
            {
                setGsiDone()
            },
            {
                Logger.w(TAG, "gsiToBackend error", it)
                setGsiDone()
            }
        )
    }

    fun setGsiDone() {
        _gsiDone.value = Unit
    }

    /**
     * Takes the first stage in default order for which shouldShow emits, applies side effects on
     * the main thread, then autoPass maps it to (stage, mightProceed). If no stage qualifies,
     * firstOrError fails and the empty error handler swallows it, so no screen opens.
     */
    fun openNextScreen(context: Context) {

        this.getOrderedStages()
            .flatMapMaybe {
                order.shouldShow(it, passedStages, this, context)
            }
            .doOnNext {
                Logger.v(TAG, "processing ${it.name}")
            }
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                maybeApplyStageSideEffects(it)
            }
            .map(order::autoPass)
            .let {
                disposer.add(
                    it.subscribe(
                        {
                            openScreenForStage(it.first, it.second)
                        },
                        {
                        }
                    )
                )
            }
    }

    /**
     * Persists the stage as current, shows the indicator unless the stage is ignored, and builds
     * the fragment through its no-arg constructor. The two caught reflection errors are only
     * logged, so no new fragment is emitted.
     */
    private fun openScreenForStage(stage: OnboardingStage, mightProceed: Boolean = true) {

        this.stage = stage
        preferences.stage = stage

        _showIndicator.value = stage !in ignoredStages
        pauseCount = 0

        try {
            _openFragment.value = stage.clazz.createInstance()
        } catch (e: IllegalAccessException) {
            Logger.e(TAG, "fragment instantiation failed", e)
        } catch (e: InstantiationException) {
            Logger.e(TAG, "fragment instantiation failed", e)
        }

        // With mightProceed the stage counts as passed as soon as it opens, not when the user
        // leaves it.
        if (mightProceed) {
            setPassed(stage)
        }

        // Stage reporting is fire-and-forget: failures are only logged and never block the flow.
        if (stage != OnboardingStage.INTRO) {

            disposer.add(
                api.stageUpdate(uuid.get(), stage.dto)
                    .subscribe(
                        {},
                        {
                            Logger.w(TAG, "stage reporting failure", it)
                        }
                    )
            )
        }

        // Ends the previous stage's trace before starting one named after this stage, e.g. BATTERY
        // gives stage_battery.
        trace?.stop()

        trace = FirebasePerformance.getInstance()
            .newTrace("stage_${stage.name.lowercase()}")
            .apply {
                start()
            }
    }

    private fun setPassed(stage: OnboardingStage) {
        // The in-memory set is updated synchronously so the next shouldShow call sees it. The
        // whole set is then rewritten on the io scheduler, from a copy that later adds leave alone.
        passedStages.add(stage)
        val passed = TreeSet(passedStages)
        io {
            objectStorage().write(PASSED_STAGES_KEY, passed)
        }
        reportProgress(true)
    }

    private fun deInit() {
        onPermissionReturn.dispose()
    }

    /**
     * Emits each entry of StagesOrder.defaultOrder in list order as a separate item, rebuilt on
     * every call.
     */
    private fun getOrderedStages(): Observable<OnboardingStage> =

        Observable
            .just(StagesOrder.defaultOrder)
            .flatMapIterable {
                it
            }

    /**
     * Network failures get the connectivity text; anything else falls back to the stage error.
     */
    private fun showError(e: Throwable) {

        if (e.connectivityProblem()) {
            showError(R.string.errorConnectivity)
        } else {
            showError()
        }
    }

    /**
     * A zero resource id is treated as absent and falls back to the stage error.
     */
    private fun showError(@StringRes messageId: Int) {
        if (messageId == 0) {
            showError()
        } else {
            _errorNotification.value = messageId
        }
    }

    /**
     * Uses the current stage's errorTextId, or the generic error when no stage is set yet.
     */
    private fun showError() {
        stage?.let {
            _errorNotification.value = it.errorTextId
        }
            ?: run {
                _errorNotification.value = R.string.error
            }
    }

    /**
     * Counts the default-order stages for which shouldCount emits, e.g. 5 of them, then stores 5
     * as the total and resets the passed counter to 0.
     */
    private fun countStages(context: Context): Completable {

        return getOrderedStages()
            .flatMapMaybe {

                order.shouldCount(it, passedStages, this, context)
            }
            .doOnNext {
                Logger.v(TAG, "counting ${it.name}")
            }
            .count()
            .map {
                it.toInt()
            }
            .doOnSuccess {
                stagesCount = it
                passedStagesCount = 0
            }
            .ignoreElement()
    }
}
