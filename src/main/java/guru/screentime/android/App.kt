package guru.screentime.android

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import guru.screentime.usages.misc.Persister
import io.paperdb.Paper
import java.util.function.Supplier
import toothpick.config.Module
import toothpick.ktp.KTP

/**
 * Opens the root scope with what no factory provides, then starts each part of the app.
 */
class App : Application(), Supplier<Persister> {
    override fun onCreate() {
        super.onCreate()
        Paper.init(this)
        KTP.openRootScope().installModules(object : Module() {
            init {
                bind(Context::class.java).toInstance(this@App)
                bind(Application::class.java).toInstance(this@App)
                bind(SharedPreferences::class.java)
                    .toInstance(getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE))
            }
        })
    }

    /** The Persister of the usages library (ShutdownRegistrator reads it through the application context). */
    override fun get(): Persister = KTP.openRootScope().getInstance(Persister::class.java)
}
