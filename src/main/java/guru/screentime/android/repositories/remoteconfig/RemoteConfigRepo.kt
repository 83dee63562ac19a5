/*
 * Keeps Firebase Remote Config loaded and refreshed, and shares it as one replayed stream. The
 * stream starts only on its first subscriber: it loads bundled defaults, fetches and activates
 * once, then repeats fetch-and-activate on a fixed interval. Every emission is the same config
 * instance, and the observe methods map it to typed values by key. initSendingToBackend merges the
 * config with experiments kept in shared preferences and uploads the result whenever its digest
 * changes. saveExperiment and syncLocalExperiments feed that upload.
 */
package guru.screentime.android.repositories.remoteconfig

import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import guru.screentime.android.BuildConfig
import guru.screentime.android.Const
import guru.screentime.android.common.md5
import guru.screentime.android.logger.Logger
import guru.screentime.android.repositories.api.ApiRepo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import toothpick.Toothpick
import toothpick.ktp.delegate.EagerDelegateProvider

private typealias RepoFrcMap = HashMap<String, String>

class RemoteConfigRepo(
        defaultConfigXmlId: Int
) {
    val prefs: SharedPreferences by EagerDelegateProvider(SharedPreferences::class.java)
    private val config = FirebaseRemoteConfig.getInstance()
    private var sendToBackend: Disposable? = null
    // Starts with a value, so the upload chain runs once as soon as it is subscribed; each later
    // onNext restarts it through switchMap.
    private val syncTrigger: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)
    // Built in init; autoConnect means no loading or fetching happens until something subscribes,
    // and replay(1) hands later subscribers the last config at once.
    private val mostActualConfig : Observable<FirebaseRemoteConfig>

    init {
        // Must run first, because prefs is filled by this injection and is read by the other
        // methods.
        Toothpick.openRootScope().inject(this)
        logInstallationsTokenForTestDevice()

        // Set default values for Remote config parameters.
        val loadDefaults = Single.create<FirebaseRemoteConfig> { emitter ->
            config.setDefaultsAsync(defaultConfigXmlId).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Logger.v(TAG, "local default loaded")
                    emitter.onSuccess(config)
                } else {
                    task.exception?.let {
                        emitter.onError(it)
                    } ?: emitter.onError(RuntimeException("local defaults loading failed with no reason"))
                }
            }
        }

        // Measures from subscription to the end of the initial load, whether it succeeds, times
        // out or fails.
        val trace = FirebasePerformance.getInstance().newTrace("FRC_initial_load")
        // A cache age of 0 asks for fresh values. The 10-second timeout covers the defaults load
        // and this fetch, not activation. Any error still emits config, so the periodic loop
        // always starts.
        val healthyDefaults = loadDefaults
                .flatMap { fetch(0)}
                .timeout(10, TimeUnit.SECONDS)
                .flatMap { maybeActivate(it) }
                .map { config }
                .onErrorReturn { config }
                .doOnSubscribe { trace.start() }
                .doFinally { trace.stop() }

        // The first tick fires immediately after the initial load, but with the normal cache age.
        // For example, 60 minutes becomes 3600 seconds, so cached values may be served.
        // switchMapSingle drops a fetch still in flight when the next tick arrives.
        val periodicFetch = Observable.interval(0, Const.FRC_CACHE_EXPIRATION_MINUTES, TimeUnit.MINUTES)
                .map { TimeUnit.MINUTES.toSeconds(Const.FRC_CACHE_EXPIRATION_MINUTES) }
                .switchMapSingle {fetch(it)}
                .switchMapSingle {maybeActivate(it)}
                .map {config}

        // replay so that late subscribers get the latest config right away
        mostActualConfig = healthyDefaults
                .flatMapObservable {periodicFetch}
                .subscribeOn(Schedulers.io())
                .replay(1)
                .autoConnect()
    }

    // Never signals an error; it emits false on failure, so one failed fetch cannot end the
    // periodic stream.
    private fun fetch(cacheExpirationSeconds: Long): Single<Boolean> {
        return Single.create<Boolean> {
            Logger.v(TAG, "fetch started")
            config.fetch(cacheExpirationSeconds).addOnCompleteListener { task: Task<Void?> ->
                if (!task.isSuccessful) {
                    // we can live with it, using cached values during this session
                    Logger.i(TAG, "fetch failed")
                } else {
                    Logger.v(TAG, "fetch completed")
                }
                it.onSuccess(task.isSuccessful)
            }
        }
    }

    // Does not call activate after a failed fetch. An activation failure is logged and emitted as
    // false rather than as an error.
    private fun maybeActivate(fetchOk: Boolean) : Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            if (!fetchOk) {
                emitter.onSuccess(false)
                return@create
            }
            config.activate().addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Logger.w(TAG, "activation failed", task.exception ?: RuntimeException("FRC failed /w no reason"))
                } else {
                    Logger.v(TAG, "activated")
                }
                emitter.onSuccess(task.isSuccessful)
            }
        }
    }

    // Returns an empty map when nothing is stored, when the stored JSON is null, or when parsing
    // throws.
    private fun getMapLocalExperiments() : RepoFrcMap {
        return try {
            prefs
                    .getString(LOCAL_EXPERIMENTS_KEY, null)
                    ?.let {
                        val type = object :
                                TypeToken<RepoFrcMap?>() {}.type
                        Gson().fromJson<RepoFrcMap>(it, type)
                    }
                    ?: RepoFrcMap()
        } catch (e: Exception) {
            RepoFrcMap()
        }
    }

    fun initSendingToBackend(api: ApiRepo) {
        // Only the first call wires the upload; later calls are ignored, even with a different
        // api.
        if (sendToBackend != null) return
        val prefsKey = TAG + "KeysChecksum"
        sendToBackend =
                syncTrigger.switchMap {mostActualConfig}
                .switchMap {
                    // Local experiments are put after the remote values, so they win on equal
                    // keys. For example, remote motivation_dialog=A and local B sends B.
                    val all = buildMap<String, String> {
                        config.all.forEach { (key, value) ->
                            put(key, value.asString())
                        }
                        putAll(getMapLocalExperiments())
                    }

                    // send only when the values changed since the last successful upload
                    val digest = all.toString().md5()
                    val lastDigest = prefs.getString(prefsKey, "")
                    if (lastDigest == digest)
                        Observable.empty()
                    else api.remoteConfigUpdate(all).flatMapObservable {Observable.just(digest)}
                            .doOnError {Logger.w(TAG, "failed send remote config to backend", it)}.onErrorComplete()

                }
                .subscribe({
                    prefs.edit().putString(prefsKey, it).apply()
                }, {Logger.w(TAG, "failed send remote config to backend", it)})

    }

    // The switchMap resubscribes to mostActualConfig, whose replay delivers the current config at
    // once, so the upload check runs right away.
    fun syncLocalExperiments() {
        syncTrigger.onNext(Unit)
    }

    // Re-saving an unchanged value writes nothing. Saving does not upload by itself;
    // syncLocalExperiments does.
    fun saveExperiment(key: String, value: String) {
        val map = getMapLocalExperiments()
        if (value == map[key]) return
        map[key] = value

        prefs
                .edit()
                .putString(LOCAL_EXPERIMENTS_KEY, Gson().toJson(map))
                .apply()
    }


    fun observeRaw() = mostActualConfig

    // The mapper receives the config field rather than the emitted item; they are the same
    // instance, because every emission is config.
    fun <T : Any> observeRaw(mapper: Function<FirebaseRemoteConfig, T>) = observeRaw().map { mapper.apply(config) }

    fun observe(key: RemoteKeys) = observeRaw { it.getString(key.toString()) }.doOnNext { Logger.d(TAG, "${key}=${it}")}

    fun observeBoolean(key: RemoteKeys) = observeRaw { it.getBoolean(key.toString()) }.doOnNext { Logger.d(TAG, "${key}=${it}")}

    fun observeLong(key: RemoteKeys) =  observeRaw{ it.getLong(key.toString())}.doOnNext { Logger.d(TAG, "key=$key value=${it}")}

    // The stored string must be a SplitBool constant name. For example, "true_experiment" gives
    // true. Any other string makes enumValueOf throw, ending the stream with an error.
    fun observeSplitBool(key: RemoteKeys) = observeRaw { remote -> key.name.let { keyName -> remote.getString(key.toString()).let { Logger.d(TAG, "$keyName=$it"); enumValueOf<SplitBool>(it) } } }.map {it.bool()}


    // Same parsing as observeSplitBool for any enum; an unknown name errors the stream.
    inline fun <reified T: Enum<T>> RemoteConfigRepo.observeEnum(key: RemoteKeys) = observeRaw {remote ->
        key.name.let { keyName ->
            remote.getString(key.toString()).let {
                Logger.d(TAG, "$keyName=$it")
                enumValueOf<T>(it)
            }
        }
    }

    // Throws IllegalArgumentException when name matches no constant of T.
    inline fun <reified T: Enum<T>> mapEnum(name: String) = name.let { enumValueOf<T>(name) }

    companion object {
        const val TAG = "RemoteConfigRepo"
        private const val LOCAL_EXPERIMENTS_KEY = "localExperimentsKey"

        /**
         * Runs only in debug builds; forces a fresh installation token and logs it, or logs the
         * failure.
         */
        fun logInstallationsTokenForTestDevice() {
            if (BuildConfig.BUILD_TYPE == Const.TYPE_DEBUG)
                FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener { task: Task<InstallationTokenResult?> ->
                    val tokenResult = if (task.isSuccessful) task.result else null
                    if (task.isSuccessful && tokenResult != null) {
                        Logger.d(TAG, "Installation auth token: " + tokenResult.token)
                    } else {
                        Logger.i(TAG,"Unable to get Installation auth token " + task.exception)
                    }
                }
        }
    }
}
