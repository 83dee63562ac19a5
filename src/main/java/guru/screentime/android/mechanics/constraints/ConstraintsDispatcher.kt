/*
 * Routes accessibility window events through an ordered series of list checks, then into limit
 * enforcement. routeEvent sends panic-list hits home at once, pushes sensitive-setting and
 * blacklist hits into blockEvents, skips whitelisted, own, unprocessed and launcher packages, and
 * hands the rest to limitWatcher, whose callback feeds limitGuardEvents. Both subjects act only
 * when the mode read at that moment is GUARDED. Throttled limit events either show the guard
 * overlay and start a GuardWatcher timer, or, for a temporarily unlocked package, are parked in
 * delayedLock and replayed when the unlock expires.
 */
package guru.screentime.android.mechanics.constraints

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.subjects.PublishSubject
import guru.screentime.android.logger.Logger
import guru.screentime.android.rx.Disposer
import guru.screentime.android.ui.guard.GuardService
import guru.screentime.usages.read.UsageRepo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import toothpick.ktp.KTP
import toothpick.ktp.delegate.eagerInject

// Handles app open events from the AccessibilityService
class ConstraintsDispatcher(
    private val appContext: Context
) {
    private val blockEvents = PublishSubject.create<AppOpenEventHolder>()
    /**
     * Pairs the event that started the limit watch with the reason limitWatcher reported, so the
     * same event can be replayed later.
     */
    private val limitGuardEvents = PublishSubject.create<Pair<AppOpenEventHolder, LimitReason>>()

    /**
     * Written on the computation scheduler and read on the main thread and in routeEvent, so it
     * needs a thread-safe set.
     */
    private val unlockedPackages = CopyOnWriteArraySet<String>()
    /**
     * Holds one postponed guard only; a newer postponement overwrites it, and routeEvent drops it
     * when the user moves to another app.
     */
    private var delayedLock: AppOpenEventHolder? = null

    private val disposer = Disposer()

    private val modes: ModeRepo by eagerInject()
    private val appLists: AppLists by eagerInject()
    private val usageRepo: UsageRepo by eagerInject()
    private val limitWatcher: LimitWatcher by eagerInject()
    private val guardWatcher: GuardWatcher by eagerInject()

    // Emits only while the guarded mode is active
    private val guardsAllowed: Maybe<Mode>

    /**
     * Injection must come first: modes and every other eagerInject field used below are unset
     * until inject returns.
     */
    init {
        KTP
                .openRootScope()
                .inject(this)

        observeAppUnlocks()

        // firstOrError takes the first mode emitted on each subscription, so every event re-reads
        // it; any mode other than GUARDED completes with no value.
        guardsAllowed = modes.modes.firstOrError().filter { it == Mode.GUARDED }

        // throttleWithTimeout passes an event only after 600 ms with no newer one, so a burst of
        // window changes yields one guard check for the last event.
        disposer.add(limitGuardEvents
                .throttleWithTimeout(600, TimeUnit.MILLISECONDS)
                .subscribe { maybeShowTypedGuard(it.first, it.second) })

        // While guarded, a sensitive setting or a blacklisted screen is left for the home screen.
        disposer.add(blockEvents
                .flatMapMaybe { guardsAllowed }
                .subscribe { A11yTrackingService.goHome(appContext) })
    }

    /**
     * Does nothing outside GUARDED. For a package not in unlockedPackages it goes home, starts the
     * GuardWatcher timer, shows the overlay and stops limitWatcher; for an unlocked package it
     * only stores holder for replay when the unlock ends.
     */
    private fun maybeShowTypedGuard(holder: AppOpenEventHolder, reason: LimitReason) {
        disposer.add(guardsAllowed
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { _ ->
                    if (!unlockedPackages.contains(reason.packageName)) {
                        A11yTrackingService.goHome(appContext)
                    }
                }
                .subscribe { _ ->
                    if (unlockedPackages.contains(reason.packageName)) {
                        Logger.v("TrackingService", "${reason.packageName} temporarily unlocked")
                        delayedLock = holder
                    } else {
                        guardWatcher.watch(reason)

                        GuardService.showOverlay(appContext, reason)
                        limitWatcher.cancel()
                        Logger.v("TrackingService", "${holder.packageName} locked /w ${reason.cause} guard")
                    }
                })
    }


    /**
     * Keeps two subscriptions in disposer: one records unlocks from modes.unlockedPackages(), the
     * other empties the set on a switch to GUARDED.
     */
    private fun observeAppUnlocks() {
        modes
                .unlockedPackages()
                .subscribeOn(Schedulers.computation())
                .doOnNext { unlockedPackages.add(it) }
                .doOnNext {
                    // Unlock expires after 5 minutes; a lock postponed meanwhile is routed again
                    disposer.add(
                            Schedulers
                                    .computation()
                                    .scheduleDirect({
                                        unlockedPackages.remove(it)
                                        delayedLock?.let { delayed ->
                                            if (it == delayed.packageName) {
                                                // delayedLock is still set during this call and
                                                // matches the package, so routeEvent keeps it; it is
                                                // cleared only afterwards.
                                                routeEvent(delayed)
                                                delayedLock = null
                                            }
                                        }
                                    }, 5, TimeUnit.MINUTES))
                }
                .subscribe()
                .let { disposer.add(it) }

        // skip(1) drops the first emitted mode, so only later emissions of GUARDED clear every
        // unlock at once.
        modes
                .modes
                .skip(1)
                .filter { it === Mode.GUARDED }
                .doOnNext { unlockedPackages.clear() }
                .subscribe()
                .let { disposer.add(it) }
    }

    fun maybeDumpEvent(event: AppOpenEventHolder) {
        when (event.eventType) {
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED -> {
            }
            else -> {
            }
        }
    }

    /**
     * Only window state and content changes pass. Checks run in priority order, so a panic-list
     * package goes home even if whitelisted, and sensitive or blacklisted screens are blocked
     * before the whitelist is consulted.
     */
    fun routeEvent(holder: AppOpenEventHolder) {
        when (holder.eventType) {
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED -> {
            }
            else -> return
        }

        // A postponed guard is discarded once the user is on another non-whitelisted app that
        // allows watcher cancellation, so unlock expiry does not replay a lock for an app already
        // left.
        if (delayedLock != null
                        && !appLists.inWhitelist(holder)
                        && appLists.isWatcherCancellationAllowed(holder)
                        && holder.packageName != delayedLock?.packageName) {
            delayedLock = null
        }

        // Panic skips the GUARDED check that blockEvents applies and stops limitWatcher
        // immediately.
        if (appLists.inPanicList(holder)) {
            Logger.i("TrackingService", "${holder.appName} panic for event: $holder")

            A11yTrackingService.goHome(appContext)
            limitWatcher.cancel()
            return
        }

        // Routed through blockEvents rather than going home directly, so the block happens only in
        // GUARDED mode.
        if (appLists.isSensitiveSetting(holder)) {
            Logger.i("TrackingService", "${holder.appName} sensitive for event: $holder")

            blockEvents.onNext(holder)
            return
        }

        if (appLists.inBlackList(holder)) {
            Logger.i("TrackingService", "${holder.appName} blacklist for event: $holder")

            blockEvents.onNext(holder)
            return
        }

        if (appLists.inWhitelist(holder)) {
            return
        }

        // Events from this app itself never start a limit watch.
        if (appContext.packageName == holder.packageName) {
            return
        }

        if (!usageRepo.shouldBeProcessed(holder.packageName)) {
            return
        }

        if (appLists.isLauncher(holder.packageName)) {
            return
        }

        // The callback receives the LimitReason; pairing it with holder lets a postponed guard
        // replay this exact event.
        limitWatcher.start(holder.packageName) {
            limitGuardEvents.onNext(holder to it)
        }
    }
}
