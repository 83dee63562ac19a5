/*
 * Wraps the Retrofit interface ApiSpec so the rest of the app gets Rx Singles for every backend
 * call. The constructor builds one Gson with custom java.time adapters, then builds two Retrofit
 * services on the current host, `service` for most calls and `logService` for `logCreate`. Both
 * services are rebuilt whenever HostsProvider.validCached emits a different provider, or when
 * `retryOnConnectionFailure` flips the flag. Each public method calls the spec and passes the
 * result through `responseTransformer`, which can wait for authentication, applies a retry and
 * turns an unsuccessful ApiResult into an error.
 */
package guru.screentime.android.repositories.api

import android.annotation.SuppressLint

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import guru.screentime.android.analytics.Event
import guru.screentime.android.logger.Logger
import guru.screentime.android.mechanics.constraints.CategoryName
import guru.screentime.android.repositories.UuidRepo
import guru.screentime.android.repositories.api.entities.AccountDetails
import guru.screentime.android.repositories.api.entities.AccountResult
import guru.screentime.android.repositories.api.entities.AnalyticsEventsRequestBody
import guru.screentime.android.repositories.api.entities.ApiResult
import guru.screentime.android.repositories.api.entities.AppCatResult
import guru.screentime.android.repositories.api.entities.AuthRequestBody
import guru.screentime.android.repositories.api.entities.AuthResult
import guru.screentime.android.repositories.api.entities.CategoriesResult
import guru.screentime.android.repositories.api.entities.DailyUsage
import guru.screentime.android.repositories.api.entities.Device
import guru.screentime.android.repositories.api.entities.DevicesResult
import guru.screentime.android.repositories.api.entities.FcmPushes
import guru.screentime.android.repositories.api.entities.FcmRequestBody
import guru.screentime.android.repositories.api.entities.GooglePlayPurchaseRequestBody
import guru.screentime.android.repositories.api.entities.LimitsSetRequestBody
import guru.screentime.android.repositories.api.entities.OverallLimits
import guru.screentime.android.repositories.api.entities.PermissionComponents
import guru.screentime.android.repositories.api.entities.PutPermissionsRequestBody
import guru.screentime.android.repositories.api.entities.RemoteConfigResult
import guru.screentime.android.repositories.api.entities.SaveDeviceAppRequestBody
import guru.screentime.android.repositories.api.entities.SaveDeviceAppsRequestBody
import guru.screentime.android.repositories.api.entities.SaveRemoteConfigBody
import guru.screentime.android.repositories.api.entities.SetAppsFlyerIdBody
import guru.screentime.android.repositories.api.entities.SetGoogleIdBody
import guru.screentime.android.repositories.api.entities.Stage
import guru.screentime.android.repositories.api.entities.SubscriptionResult
import guru.screentime.android.repositories.api.entities.SubscriptionStatus
import guru.screentime.android.repositories.api.entities.UpdateDeviceRequestBody
import guru.screentime.android.repositories.api.entities.Usage
import guru.screentime.android.repositories.api.entities.UsageBreakDownAppsResult
import guru.screentime.android.repositories.api.entities.UsageBreakdownDailyResult
import guru.screentime.android.repositories.api.entities.UsageStatsBody
import guru.screentime.android.repositories.api.entities.UsagesExclusionListResult
import guru.screentime.android.repositories.api.gson.DurationMarshaller
import guru.screentime.android.repositories.api.gson.GsonOnlyExclusionStrategy
import guru.screentime.android.repositories.api.gson.InstantMarshaller
import guru.screentime.android.repositories.api.gson.LocalDateDeserializer
import guru.screentime.android.repositories.api.gson.LocalTimeMarshaller
import guru.screentime.android.rx.Retry
import guru.screentime.usages.data.AppRecordDto
import guru.screentime.usages.data.AppStatDto

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import toothpick.InjectConstructor

@InjectConstructor
class ApiRepo(
    private val auth: AuthRepo,
    private val uuidRepo: UuidRepo,
) {
    companion object {
        /**
         * Used as the log tag here and passed to Retry inside responseTransformer.
         */
        const val TAG = "ApiRepo"
    }

    /**
     * Starts true, so the first clients retry on connection failure. It is atomic so
     * `retryOnConnectionFailure` can test and change it in one step.
     */
    private val retryOnConnectionFailure = AtomicBoolean(true)
    /**
     * Holds the provider the current services were built for. It starts at PROXY and changes only
     * after a rebuild in the validCached subscriber.
     */
    private var hostsProvider: HostsProvider = HostsProvider.PROXY

    /**
     * Both service fields are first set by createServicesByHostProvider during init, so they are
     * ready once construction ends. They are replaced on every rebuild, and a Single built earlier
     * keeps the old instance.
     */
    private lateinit var service: ApiSpec
    private lateinit var logService: ApiSpec
    /**
     * Built once in init and reused for every rebuild, so the type adapters stay the same when the
     * host or retry flag changes.
     */
    private val gson: Gson

    init {
        Logger.i("UUID", uuidRepo.get())
        gson =
            GsonBuilder()
                .registerTypeAdapter(Duration::class.java, DurationMarshaller())
                .registerTypeAdapter(Instant::class.java, InstantMarshaller())
                .registerTypeAdapter(LocalDate::class.java, LocalDateDeserializer())
                .registerTypeAdapter(LocalTime::class.java, LocalTimeMarshaller())
                .setExclusionStrategies(GsonOnlyExclusionStrategy.INSTANCE)
                .create()

        // Must come after the gson assignment because createServices uses it.
        createServices(auth, gson, retryOnConnectionFailure.get())
    }

    /**
     * Returns a builder rather than a client so the caller can set retryOnConnectionFailure.
     * Application interceptors run in the order added, so the logging interceptor sees the request
     * after the auth and local-time interceptors have run.
     */
    private fun createClient(
        auth: AuthRepo,
        level: HttpLoggingInterceptor.Level,
    ): OkHttpClient.Builder {
        val loggingInterceptor =
            HttpLoggingInterceptor {
                // Every line from HttpLoggingInterceptor goes to the debug log under TAG.
                Logger.d(TAG, it)
            }.apply { this.level = level }

        return OkHttpClient.Builder()
            .addInterceptor(AuthProvidingInterceptor(auth))
            .addInterceptor(LocalTimeProviderInterceptor())
            .addInterceptor(loggingInterceptor)
            .retryOnConnectionFailure(false)
    }

    /**
     * The RxJava3 adapter created with Schedulers.io() subscribes each call on the io scheduler,
     * so callers need not choose a scheduler for the network work.
     */
    private fun createService(
        baseUrl: String,
        gson: Gson,
        client: OkHttpClient,
    ): ApiSpec =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(client)
            .build()
            .create(ApiSpec::class.java)

    /**
     * The Disposable returned by subscribe is not kept, which is why the CheckResult lint warning
     * is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun createServices(
        repo: AuthRepo,
        gson: Gson,
        retry: Boolean,
    ) {
        // Builds at once with the current provider, so the service fields are set before
        // validCached emits anything.
        createServicesByHostProvider(repo, gson, retry, hostsProvider)

        HostsProvider.validCached.subscribe({
            // A repeated emission of the provider already in use causes no rebuild. The field is
            // updated only after the new services exist.
            if (hostsProvider != it) {
                createServicesByHostProvider(repo, gson, retry, it)
                hostsProvider = it
            }
        }, { Logger.w(TAG, "Unable observe valid host", it) })
    }

    private fun createServicesByHostProvider(
        repo: AuthRepo,
        gson: Gson,
        retry: Boolean,
        provider: HostsProvider,
    ) {
        val baseUrl = "https://${provider.resolve(HostsProvider.Host.API)}"
        Logger.d(TAG, "host: ${provider.name} baseUrl: $baseUrl")
        // BASIC logs only the request and response lines, not headers or bodies.
        val level = HttpLoggingInterceptor.Level.BASIC

        // Two separate clients are built with identical settings, so the two services share no
        // OkHttp client.
        service =
            createService(
                baseUrl,
                gson,
                createClient(repo, level).retryOnConnectionFailure(retry).build(),
            )

        logService =
            createService(
                baseUrl,
                gson,
                createClient(repo, level).retryOnConnectionFailure(retry).build(),
            )
    }

    /**
     * @see ApiSpec.getSubscription
     */
    val subscriptionStatus: Single<SubscriptionStatus>
        get() =
            service
                .getSubscription()
                .compose(responseTransformer())
                .map { it.subscription }

    /**
     * Every single-call method below follows the same pattern: call the spec, then compose
     * responseTransformer with authentication required.
     */
    fun accountDetailsUpdate(details: AccountDetails): Single<ApiResult> =
        service
            .patchAccountDetails(details)
            .compose(responseTransformer())

    fun analyticsEventsCreate(values: List<Event>): Single<ApiResult> =
        service
            .putAnalyticsEvents(AnalyticsEventsRequestBody(values))
            .compose(responseTransformer())

    /**
     * Stats are sent under this device's own UUID from uuidRepo, not a caller-given one.
     */
    fun appStatsCreate(appStats: List<AppStatDto>): Single<ApiResult> {
        val requestBody = UsageStatsBody(appStats)

        return service
            .putUsageStats(uuidRepo.get(), requestBody)
            .compose(responseTransformer())
    }

    fun appsFlyerIdCreate(appsFlyerId: String): Single<ApiResult> =
        service
            .putAppsFlyerId(SetAppsFlyerIdBody(appsFlyerId))
            .compose(responseTransformer())

    /**
     * Passes false to responseTransformer because this call is what produces the token, so waiting
     * for authentication here would never finish.
     */
    fun authCreate(): Single<AuthResult> =
        service
            .postAuth(AuthRequestBody(uuidRepo.get()))
            .compose(responseTransformer(false))
            .doOnSuccess {
                // The token is stored only after a successful result, because responseTransformer
                // throws on an unsuccessful one before this runs.
                auth.putToken(it.token)
            }

    /**
     * The result wrapper is dropped and only its categories list is emitted.
     */
    fun categories(): Single<List<CategoryName>> =
        service
            .getCategories()
            .compose(responseTransformer())
            .map(CategoriesResult::categories)

    fun deviceAppUpdate(app: AppRecordDto): Single<AppCatResult> =
        service
            .patchDeviceApp(uuidRepo.get(), SaveDeviceAppRequestBody(app))
            .compose(responseTransformer())

    fun deviceAppsUpdate(apps: List<AppRecordDto>): Single<AppCatResult> =
        service
            .putDeviceApps(uuidRepo.get(), SaveDeviceAppsRequestBody(apps))
            .compose(responseTransformer())

    /**
     * The given device is deleted, not necessarily this one.
     */
    fun deviceDelete(uuid: String): Single<ApiResult> =
        service
            .deleteDevice(uuid)
            .compose(responseTransformer())

    /**
     * The device is chosen by the given UUID, not by uuidRepo.
     */
    fun deviceUpdate(
        uuid: String,
        body: UpdateDeviceRequestBody,
    ): Single<ApiResult> =
        service
            .updateDevice(uuid, body)
            .compose(responseTransformer())

    fun devices(): Single<List<Device>> =
        service
            .getDevices()
            .compose(responseTransformer())
            .map(DevicesResult::devices)

    fun fcmTokenCreate(token: String): Single<ApiResult> =
        service
            .putFcmToken(FcmRequestBody(token))
            .compose(responseTransformer())

    fun fullSetupAcknowledge(): Single<ApiResult> =
        service
            .postFullSetup()
            .compose(responseTransformer())

    fun getAccountDetails(): Single<AccountResult> =
        service
            .getAccountDetails()
            .compose(responseTransformer())

    fun googleIdCreate(gpsAdId: String): Single<ApiResult> =
        service
            .putGoogleId(SetGoogleIdBody(gpsAdId))
            .compose(responseTransformer())

    fun limits(uuid: String): Single<OverallLimits> =
        service
            .getLimits(uuid)
            .compose(responseTransformer())

    fun limitsUpdate(
        uuid: String,
        limitsBody: LimitsSetRequestBody,
    ): Single<ApiResult> =
        service
            .putLimits(uuid, limitsBody)
            .compose(responseTransformer())

    /**
     * The only method that uses logService; the others all use service.
     */
    fun logCreate(body: RequestBody): Single<ApiResult> =
        logService
            .putLog(body)
            .compose(responseTransformer())

    fun permissionsCreate(status: PermissionComponents.PermissionStatus): Single<ApiResult> =
        service
            .putPermissions(PutPermissionsRequestBody(status))
            .compose(responseTransformer())

    fun permissionsUpdate(status: PermissionComponents): Single<ApiResult> =
        service
            .patchPermissions(PutPermissionsRequestBody(status))
            .compose(responseTransformer())

    /**
     * The purchase result is reduced to its subscription status.
     */
    fun purchaseCreate(
        productId: String,
        purchaseToken: String,
    ): Single<SubscriptionStatus> =
        service
            .putSubscription(GooglePlayPurchaseRequestBody(productId, purchaseToken))
            .compose(responseTransformer())
            .map(SubscriptionResult::subscription)

    fun pushSend(eventType: String): Single<ApiResult> =
        service
            .postPush(FcmPushes.Event(eventType))
            .compose(responseTransformer())

    fun remoteConfig(uuid: String): Single<Map<String, Any>> =
        service
            .getRemoteConfig(uuid)
            .compose(responseTransformer())
            .map(RemoteConfigResult::values)

    fun remoteConfigUpdate(values: Map<String, String>): Single<ApiResult> =
        service
            .putRemoteConfig(SaveRemoteConfigBody(values))
            .compose(responseTransformer())

    /**
     * compareAndSet(!retry, retry) succeeds only when the flag differs from the request. With the
     * flag true, a call with false sets it and rebuilds; a second call with false finds the flag
     * is not true and does nothing.
     */
    fun retryOnConnectionFailure(retry: Boolean) {
        if (retryOnConnectionFailure.compareAndSet(!retry, retry)) {
            // Calls createServices again, which rebuilds the services and adds another validCached
            // subscription.
            createServices(auth, gson, retry)
        }
    }

    fun stageUpdate(
        uuid: String,
        stage: Stage,
    ) = service
        .updateDevice(
            uuid,
            UpdateDeviceRequestBody(null).apply {
                // Only the onboarding stage is set on a body built with null, and the body goes
                // through the same updateDevice endpoint as deviceUpdate.
                onboardingStage = stage
            },
        )
        .compose(responseTransformer())

    /**
     * excludeSystemApps is sent as the integer 1 or 0, and the last argument is always 1.
     */
    fun usagesBreakdownByApp(
        uuid: String,
        start: OffsetDateTime,
        end: OffsetDateTime,
        excludeSystemApps: Boolean,
    ): Single<List<Usage>> =
        service
            .getUsagesBreakdownByApp(uuid, start, end, if (excludeSystemApps) 1 else 0, 1)
            .compose(responseTransformer())
            .map(UsageBreakDownAppsResult::usages)

    /**
     * The last argument to the spec is always 0 here.
     */
    fun usagesDailyBreakdown(
        uuid: String,
        from: OffsetDateTime,
        to: OffsetDateTime,
    ): Single<List<DailyUsage>> =
        service
            .getUsagesDailyBreakdown(uuid, from, to, 0)
            .compose(responseTransformer())
            .map(UsageBreakdownDailyResult::usages)

    fun usagesExclusions(): Single<List<String>> =
        service
            .getUsagesExclusionList()
            .compose(responseTransformer())
            .map(UsagesExclusionListResult::packageNames)

    /**
     * An overload of deviceUpdate that also sends a salt to the three-argument updateDevice.
     */
    fun deviceUpdate(
        uuid: String,
        body: UpdateDeviceRequestBody,
        salt: String,
    ): Single<ApiResult> =
        service
            .updateDevice(uuid, body, salt)
            .compose(responseTransformer())

    /**
     * An overload of pushSend that sends a prebuilt push instead of wrapping an event type.
     */
    fun pushSend(push: FcmPushes.Push): Single<ApiResult> =
        service
            .postPush(push)
            .compose(responseTransformer())

    /**
     * The default of true makes every call wait for authentication except authCreate, which passes
     * false.
     */
    private fun <Upstream : ApiResult> responseTransformer(requireAuth: Boolean = true) =
        SingleTransformer<Upstream, Upstream> { source: Single<Upstream> ->
            source
                .let {
                    // This check runs when the transformer is applied, that is, when the API
                    // method is called, not when the Single is subscribed. If not authenticated
                    // then, the request is subscribed only after auth.ready() succeeds, and
                    // ready's value is ignored.
                    if (requireAuth && !auth.authenticated()) {
                        // flatMap subscribes the request once ready succeeds; if ready fails, the
                        // request is never sent.
                        auth.ready().flatMap { source }
                    } else {
                        source
                    }
                }
                .compose(Retry(TAG, null, 1, 1L, TimeUnit.SECONDS).forSingle())
                .doOnSuccess {
                    // This check comes after Retry, so a response that arrives but reports failure
                    // is not retried; it only becomes an error here.
                    if (!it.isSuccessful) {
                        // an invalid token: the device was deleted on the server
                        if (it.error.`is`(ApiResult.Error.CODE_TOKEN_INVALID)) {
                            auth.setDeleted()
                        }
                        // Throwing inside doOnSuccess makes the Single end with this mapped error
                        // instead of emitting the result.
                        throw ApiResult.mapError(it)
                    }
                }
                .doOnError { Logger.w(TAG, "error", it) }
        }

    /**
     * The return types of these two are inferred from the ApiSpec methods.
     */
    fun deviceApps(uuid: String) = service.getDeviceApps(uuid).compose(responseTransformer())

    fun permissions(uuid: String) = service.getPermissions(uuid).compose(responseTransformer())
}
