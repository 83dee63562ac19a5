/*
 * Checks that RemoteConfigRepo serves defaults before registration, sends its values to the server
 * once the device exists, and sends again when an experiment changes. The second test deletes the
 * device on the server, so the next send fails, and waits for AuthRepo to report DELETED. It then
 * registers again and checks that the next sync sends the value that failed.
 */
package guru.screentime.android.repositories

import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.remoteconfig.RemoteConfigRepo
import guru.screentime.android.repositories.remoteconfig.RemoteKeys
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest : BackendTest() {
    @Test
    fun defaultsAreServedAndSentOnceRegisteredThenOnChange() {
        val config = get<RemoteConfigRepo>()
        val values = mutableListOf<Boolean>()
        // Subscribed before registering, so the first value can only be the local default.
        config.observeSplitBool(RemoteKeys.stg_72_usage_based_checks).subscribe { values += it }
        await { values.isNotEmpty() }
        assertEquals(false, values.first())

        val uuid = register()
        // A lambda, so each poll reads afresh what the server stored for this device.
        val sent = { get<ApiRepo>().remoteConfig(uuid).blockingGet() }
        await { sent()["own_analytics_chunk_size"] == "1" }
        // The server holds the split's sent form, not the false the app observed.
        assertEquals("false_prod", sent()["stg_72_usage_based_checks"])

        config.saveExperiment("motivation_dialog", "true")
        // saveExperiment stores the value locally; syncLocalExperiments is the call that sends it.
        config.syncLocalExperiments()
        await { sent()["motivation_dialog"] == "true" }
    }

    @Test
    fun aFailedSendIsMadeAgainOnTheNextChange() {
        val uuid = register()
        val config = get<RemoteConfigRepo>()
        val sent = { get<ApiRepo>().remoteConfig(uuid).blockingGet() }
        await { sent().isNotEmpty() }
        // Deleted on the server: the next send fails, and the device registers again.
        get<ApiRepo>().deviceDelete(uuid).blockingGet()
        config.saveExperiment("motivation_dialog", "true")
        config.syncLocalExperiments()
        await { get<AuthRepo>().observe().blockingFirst() == AuthRepo.State.DELETED }
        // The device keeps the same uuid, since sent still queries the first one and finds the
        // value.
        register()
        config.syncLocalExperiments()
        await { sent()["motivation_dialog"] == "true" }
    }
}
