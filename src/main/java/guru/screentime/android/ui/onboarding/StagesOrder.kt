/*
 * Decides, stage by stage, whether onboarding should show a step, answering with a Maybe that
 * emits the stage or completes empty. The checks use the set of stages already passed, granted
 * permissions, remote-config flags, the running device environment and the view model. Each
 * `*_PASSED` stage becomes eligible only once its parent stage is passed and it is not passed
 * itself. `defaultOrder` gives the sequence of stages, and `autoPass` and `shouldCount` refine how
 * each one is treated.
 */
package guru.screentime.android.ui.onboarding

import android.content.Context

import io.reactivex.rxjava3.core.Maybe

import guru.screentime.android.logger.Logger
import guru.screentime.android.mechanics.constraints.A11yTrackingService
import guru.screentime.android.mechanics.setup.PermissionsRepo
import guru.screentime.android.platform.Env
import guru.screentime.android.repositories.remoteconfig.RemoteConfigRepo
import guru.screentime.android.repositories.remoteconfig.RemoteKeys
import guru.screentime.android.ui.onboarding.OnboardingStage.*
import guru.screentime.android.ui.onboarding.motivation.MotivationRepo

import java.util.TreeSet

import toothpick.InjectConstructor
import toothpick.ktp.KTP
import toothpick.ktp.delegate.inject

@InjectConstructor
class StagesOrder {

	private val remoteConfigRepo by inject<RemoteConfigRepo>()
	private val permissionsRepo by inject<PermissionsRepo>()
	private val motivationRepo by inject<MotivationRepo>()

	init {
		// Fills the delegated repository properties from the root scope, so this must run before
		// any method touches them.
		KTP.openRootScope().inject(this)
	}

	/**
	 * Evaluates the predicate synchronously with the given stage and logs the outcome, so the
	 * Maybe is already decided when it is returned.
	 */
	private fun maybe(stage: OnboardingStage, predicate: (OnboardingStage) -> Boolean): Maybe<OnboardingStage> {
		return if (predicate(stage)) {
			Logger.v(TAG, "${stage.name} => true")
			Maybe.just(stage)
		} else {
			Logger.v(TAG, "${stage.name} => false")
			Maybe.empty()
		}
	}

	/**
	 * Pairs the five `*_PASSED` stages with false and every other stage, INTRO included, with
	 * true.
	 */
	fun autoPass(stage: OnboardingStage): Pair<OnboardingStage, Boolean> = when (stage) {
		INTRO -> stage to true
		USAGE_DATA_PASSED -> stage to false
		ACCESSIBILITY_PASSED -> stage to false
		OVERLAY_FOR_GUARD_PASSED -> stage to false
		AUTORUN_PASSED -> stage to false
		BATTERY_PASSED -> stage to false
		else -> stage to true
	}

	/**
	 * INTRO, MOTIVATION and the five `*_PASSED` stages always yield empty here; any other stage
	 * gets exactly the result of `shouldShow`.
	 */
	fun shouldCount(stage: OnboardingStage, passedStages: TreeSet<OnboardingStage>, vm: OnboardingViewModel, context: Context): Maybe<OnboardingStage> {
		return when (stage) {
			INTRO -> Maybe.empty()
			USAGE_DATA_PASSED -> Maybe.empty()
			MOTIVATION -> Maybe.empty()
			ACCESSIBILITY_PASSED -> Maybe.empty()
			OVERLAY_FOR_GUARD_PASSED -> Maybe.empty()
			AUTORUN_PASSED -> Maybe.empty()
			BATTERY_PASSED -> Maybe.empty()
			else -> shouldShow(stage, passedStages, vm, context)
		}
	}

	fun shouldShow(stage: OnboardingStage, passed: Set<OnboardingStage>, vm: OnboardingViewModel, context: Context): Maybe<OnboardingStage> {
		return when (stage) {
			INTRO -> maybe(INTRO) { !passed.contains(stage) }
			WEB_GUIDE -> maybe(WEB_GUIDE) { !passed.contains(stage) }
			USAGE_DATA -> maybe(USAGE_DATA) { !permissionsRepo.checkDataUsageEnabled() }
			// Example: with passed = {USAGE_DATA} this emits; with passed = {USAGE_DATA,
			// USAGE_DATA_PASSED} it is empty.
			USAGE_DATA_PASSED -> maybe(USAGE_DATA_PASSED) { !passed.contains(stage) && passed.contains(USAGE_DATA) }
			// Needs the remote flag true, the stage unpassed and data usage enabled, then the
			// first availability value; a failed read on either source counts as false, giving
			// empty.
			MOTIVATION -> remoteConfigRepo
				.observeBoolean(RemoteKeys.motivation_dialog).firstOrError().onErrorReturn { false }
				.filter { it && !passed.contains(stage) && permissionsRepo.checkDataUsageEnabled() }
				.flatMapSingle { motivationRepo.motivationAvailable.firstOrError().onErrorReturn { false } }
				.filter { it }
				.map { MOTIVATION }
			// A true split flag suppresses the stage, while a failed read counts as false, so it
			// then shows whenever the tracking service is not running.
			ACCESSIBILITY -> remoteConfigRepo
				.observeSplitBool(RemoteKeys.stg_72_usage_based_checks).firstOrError().onErrorReturn { false }
				.filter { !it && !A11yTrackingService.running }
				.map { ACCESSIBILITY }
			ACCESSIBILITY_PASSED -> remoteConfigRepo
				.observeSplitBool(RemoteKeys.stg_72_usage_based_checks).firstOrError().onErrorReturn { false }
				.filter { !it && !passed.contains(stage) && passed.contains(ACCESSIBILITY) }
				.map { ACCESSIBILITY_PASSED }
			OVERLAY_FOR_GUARD -> maybe(OVERLAY_FOR_GUARD) { vm.shouldRequestOverlay() }
			OVERLAY_FOR_GUARD_PASSED -> maybe(OVERLAY_FOR_GUARD_PASSED) { !passed.contains(stage) && passed.contains(OVERLAY_FOR_GUARD) }
			MIUI_APP_PINNING -> maybe(MIUI_APP_PINNING) { !passed.contains(it) && Env.miui() }
			AUTORUN -> maybe(AUTORUN) { !passed.contains(it) && vm.shouldShowAutorun(context) }
			AUTORUN_PASSED -> maybe(AUTORUN_PASSED) { !passed.contains(stage) && passed.contains(AUTORUN) }
			BATTERY -> maybe(BATTERY) { Env.miui() && !passed.contains(it) && !permissionsRepo.checkBatteryWhitelisted() }
			BATTERY_PASSED -> maybe(BATTERY_PASSED) { Env.miui() && !passed.contains(stage) && passed.contains(BATTERY) }
			// COMPLETE always emits regardless of `passed`.
			COMPLETE -> Maybe.just(COMPLETE)
		}.doOnError { Logger.w(TAG, "${stage.name} check failed /w ", it) }
	}

	companion object {
		const val TAG = "OnboardingViewModel"
		/**
		 * Each `*_PASSED` entry directly follows its parent stage; MOTIVATION and WEB_GUIDE are
		 * not in this list.
		 */
		val defaultOrder: List<OnboardingStage> = listOf(
			INTRO,
			USAGE_DATA,
			USAGE_DATA_PASSED,
			ACCESSIBILITY,
			ACCESSIBILITY_PASSED,
			OVERLAY_FOR_GUARD,
			OVERLAY_FOR_GUARD_PASSED,
			BATTERY,
			BATTERY_PASSED,
			AUTORUN,
			AUTORUN_PASSED,
			MIUI_APP_PINNING,
			COMPLETE
		)
	}

}
