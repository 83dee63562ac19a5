/*
 * Exercises the app's repos against the server: registration and token storage, limits, devices,
 * subscription, invalidation and error mapping, plus one ObjectPersister case that needs no
 * server. Each test takes repos from the root scope after register, so its calls carry the stored
 * token. Where a cached value must be fetched again, the test first invalidates the repo's single
 * key, because get otherwise returns the cached value.
 */
package guru.screentime.android.repositories

import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.api.entities.ApiException
import guru.screentime.android.repositories.api.entities.ApiResult
import guru.screentime.android.repositories.api.entities.DayLimit
import guru.screentime.android.repositories.api.entities.SetLimit
import guru.screentime.android.repositories.api.entities.Stage
import guru.screentime.android.repositories.api.entities.SubscriptionStatus
import guru.screentime.android.repositories.api.entities.UpdateDeviceRequestBody
import guru.screentime.android.repositories.store.DevicesRepo
import guru.screentime.android.repositories.store.Key
import guru.screentime.android.repositories.store.LimitsRepo
import guru.screentime.android.repositories.store.ObjectPersister
import guru.screentime.android.repositories.store.Repos
import guru.screentime.android.repositories.store.ReposInvalidator
import guru.screentime.android.repositories.store.SubscriptionRepo
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class ReposTest : BackendTest() {
    @Test
    fun registeringStoresTheTokenThatWaitingCallsAndARestartedScopeUse() {
        // The uuid exists before registration; the limits call made now waits rather than failing,
        // and finishes once register stores the token.
        val uuid = get<UuidRepo>().get()
        val waiting = get<ApiRepo>().limits(uuid).test()
        assertFalse(get<AuthRepo>().authenticated())

        register()
        // Waits at most 10 s; exactly one value means the waiting call went out once, with the new
        // token.
        waiting.awaitDone(10, TimeUnit.SECONDS).assertNoErrors().assertValueCount(1)
        assertTrue(uuid in backend.uuids())

        // Reset plus onCreate rebuild the scope as a new process would, so AUTHENTICATED and the
        // devices call must rely on the stored token.
        Toothpick.reset()
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(AuthRepo.State.AUTHENTICATED, get<AuthRepo>().observe().blockingFirst())
        assertEquals(uuid, get<ApiRepo>().devices().blockingGet().single().uuid)
    }

    @Test
    fun savedLimitsAreWhatGetAndObserveReturn() {
        register()
        val limits = get<LimitsRepo>()
        // Before any save, Monday of the general limits is off.
        assertFalse(limits.get().blockingGet().general.mon.enabled)
        val hour = DayLimit(true, Duration.ofHours(1))
        val blocked = DayLimit(true, Duration.ZERO)
        // A save with neither category nor package, one with a category and one with a package go
        // to the general, category and app limits in turn.
        limits.save(SetLimit(limit = hour)).blockingAwait()
        limits.save(SetLimit(category = "games", limit = blocked)).blockingAwait()
        limits.save(SetLimit(packageName = "com.whatsapp", limit = hour)).blockingAwait()

        val saved = limits.get().blockingGet()
        // Each saved limit covers all seven days.
        assertEquals(List(7) { hour }, saved.general.toList())
        assertEquals("games" to List(7) { blocked }, saved.categories.single().let { it.category to it.limits.toList() })
        assertEquals("com.whatsapp" to List(7) { hour }, saved.apps.single().let { it.packageName to it.limits.toList() })
        assertEquals(saved, limits.observe().blockingFirst())
    }

    @Test
    fun theDeviceIsSelectedAndItsUpdatesAreSeen() {
        val uuid = register()
        val devices = get<DevicesRepo>()
        val device = devices.getSelectedDevice().timeout(10, TimeUnit.SECONDS).blockingGet()
        assertEquals(uuid, device.uuid)

        devices.updateDeviceName(device, "Kid's phone").blockingGet()
        // The stage is changed through ApiRepo, beside the repo's rename; invalidate makes observe
        // fetch again, so both changes show.
        get<ApiRepo>().stageUpdate(uuid, Stage.BATTERY).blockingGet()
        devices.invalidate(Repos.DEVICES.singleKey)
        val updated = devices.observe(uuid).blockingFirst().get()
        assertEquals("Kid's phone" to Stage.BATTERY, updated.name to updated.stage)
    }

    @Test
    fun deletingTheOnlyDeviceLeavesNoneSelectedSoTheNextRegisteredOneIs() {
        register()
        val devices = get<DevicesRepo>()
        // Waits up to 10 s for the delete to end.
        devices.deleteChild(devices.getSelectedDevice().blockingGet()).test().awaitDone(10, TimeUnit.SECONDS)
        val uuid = register()
        // Invalidated so the selection comes from a fresh device list that holds only the new
        // device.
        devices.invalidate(Repos.DEVICES.singleKey)
        assertEquals(uuid, devices.getSelectedDevice().timeout(10, TimeUnit.SECONDS).blockingGet().uuid)
    }

    @Test
    fun aValuePersistedWhileASkipIsPendingIsWritten() {
        // Built directly with a 1 h lifetime, outside the scope.
        val persister = ObjectPersister<String>(RuntimeEnvironment.getApplication(), 1, TimeUnit.HOURS)
        val key = Key("TEST", "singleton")
        // skipClear leaves a skip pending; read returning "new" shows persistAndSkipClear still
        // wrote.
        persister.skipClear()
        persister.persistAndSkipClear(key, "new")
        assertEquals("new", persister.read(key).blockingGet())
    }

    @Test
    fun subscriptionIsUnpaidUntilTheServerSaysOtherwise() {
        register()
        val subscription = get<SubscriptionRepo>()
        // Before the server reports a state, the status is neither enabled nor charged.
        val unpaid = subscription.get().blockingGet()
        assertFalse(unpaid.enabled() || unpaid.charged())

        backend.setSubscriptionState("Active")
        // The cached status stays EXPIRED after the server change until the key is invalidated.
        assertEquals(SubscriptionStatus.State.EXPIRED, subscription.get().blockingGet().stateInternal)
        subscription.invalidate(Repos.SUBSCRIPTION.singleKey)
        assertTrue(subscription.get().blockingGet().charged())
    }

    @Test
    fun theInvalidatorMakesObserversRefetch() {
        val uuid = register()
        // distinctUntilChanged keeps only name changes, so a refetch that returns the same name
        // adds nothing; a null name reads as "".
        val seen = get<DevicesRepo>().observe().map { it.single().name.orEmpty() }.distinctUntilChanged().test()
        seen.awaitCount(1)
        // Renamed through ApiRepo, so DevicesRepo's cache does not know of it.
        get<ApiRepo>().deviceUpdate(uuid, UpdateDeviceRequestBody("renamed elsewhere")).blockingGet()

        // The loop polls up to 30 s for a second value without failing on timeout, and leaves the
        // report to assertValues.
        get<ReposInvalidator>().invalidate()
        val deadline = System.currentTimeMillis() + 30_000
        while (seen.values().size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        seen.assertValues("", "renamed elsewhere")
    }

    @Test
    fun errorCodesBecomeApiExceptionsAnd1011MarksTheDeviceDeleted() {
        val uuid = register()
        val api = get<ApiRepo>()
        // A uuid the server does not know gives a client error with the invalid-param code.
        val invalid = api.limits("no-such-device").test().awaitDone(10, TimeUnit.SECONDS)
        invalid.assertError { it is ApiException.Client && it.code == ApiResult.Error.VALIDATION_INVALID_PARAM }
        // mapError is checked on a built result with no request: an internal-server code maps to
        // ApiException.Server.
        val server = ApiResult().apply { error = ApiResult.Error().apply { code = ApiResult.Error.CODE_INTERNAL_SERVER } }
        assertTrue(ApiResult.mapError(server) is ApiException.Server)

        // After the delete the token is invalid: the next call fails with CODE_TOKEN_INVALID and
        // AuthRepo moves to DELETED.
        api.deviceDelete(uuid).blockingGet()
        api.devices().test().awaitDone(10, TimeUnit.SECONDS)
            .assertError { it is ApiException.Client && it.code == ApiResult.Error.CODE_TOKEN_INVALID }
        assertEquals(AuthRepo.State.DELETED, get<AuthRepo>().observe().blockingFirst())
    }
}
