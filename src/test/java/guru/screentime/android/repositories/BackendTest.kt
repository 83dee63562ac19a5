package guru.screentime.android.repositories

import android.os.Looper
import guru.screentime.android.repositories.api.ApiRepo
import guru.screentime.android.repositories.api.HostsProvider
import guru.screentime.usages.data.AppRecordDto
import guru.screentime.usages.upload.DeviceAppsUploader
import io.reactivex.rxjava3.core.Single
import io.paperdb.Paper
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import standin.backend.Backend
import toothpick.Toothpick
import toothpick.config.Module
import toothpick.ktp.KTP

/**
 * Base of the tests that run the app's repos, as App joins them in the root scope, against the
 * backend stand-in: each test class starts one and points the API host setting at it.
 */
abstract class BackendTest {
    companion object {
        lateinit var backend: Backend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            closeScope()
            backend = Backend.start(0)
            System.setProperty(HostsProvider.API_HOST_PROPERTY, "localhost:${backend.port()}")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()

        fun closeScope() {
            Toothpick.reset()
            (Paper::class.java.getDeclaredField("mBookMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }

    /** Each test's App opens the root scope again, and stores in its own files (Paper caches the books it opened). */
    @After
    fun tearDown() = closeScope()

    inline fun <reified T : Any> get(): T = KTP.openRootScope().getInstance(T::class.java)

    /** Registers the device; its uuid. */
    fun register(): String {
        get<ApiRepo>().authCreate().blockingGet()
        return get<UuidRepo>().get()
    }

    /** Lists these apps as the device's installed ones (the usages library's uploader is the app's to bind). */
    fun installApps(vararg apps: AppRecordDto) = KTP.openRootScope().installModules(object : Module() {
        init {
            bind(DeviceAppsUploader::class.java).toInstance(object : DeviceAppsUploader {
                override val installedList: Single<List<AppRecordDto>> = Single.just(apps.toList())
            })
        }
    })

    /** Waits for a condition that needs the main looper (Firebase task listeners run there). */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
