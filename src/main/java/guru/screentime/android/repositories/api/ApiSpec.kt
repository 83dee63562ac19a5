/*
 * Declares the backend's HTTP API as a Retrofit interface covering registration, the account,
 * devices, per-device permissions, limits, usage statistics, subscriptions, remote config, app
 * catalogues, pushes, ad ids and analytics. Retrofit turns each annotated method into a request
 * and delivers the parsed body through an RxJava Single, so each call yields one result or one
 * error. Paths with a {uuid} segment address a chosen device. The /v1/device/... paths carry no
 * device id at all.
 */
package guru.screentime.android.repositories.api

import io.reactivex.rxjava3.core.Single

import guru.screentime.android.repositories.api.entities.AccountDetails
import guru.screentime.android.repositories.api.entities.AccountResult
import guru.screentime.android.repositories.api.entities.AnalyticsEventsRequestBody
import guru.screentime.android.repositories.api.entities.ApiResult
import guru.screentime.android.repositories.api.entities.AppCatResult
import guru.screentime.android.repositories.api.entities.AppsResult
import guru.screentime.android.repositories.api.entities.AuthRequestBody
import guru.screentime.android.repositories.api.entities.AuthResult
import guru.screentime.android.repositories.api.entities.CategoriesResult
import guru.screentime.android.repositories.api.entities.Components
import guru.screentime.android.repositories.api.entities.DevicesResult
import guru.screentime.android.repositories.api.entities.FcmPushes
import guru.screentime.android.repositories.api.entities.FcmRequestBody
import guru.screentime.android.repositories.api.entities.GooglePlayPurchaseRequestBody
import guru.screentime.android.repositories.api.entities.LimitsSetRequestBody
import guru.screentime.android.repositories.api.entities.OverallLimits
import guru.screentime.android.repositories.api.entities.PutPermissionsRequestBody
import guru.screentime.android.repositories.api.entities.RemoteConfigResult
import guru.screentime.android.repositories.api.entities.SaveDeviceAppRequestBody
import guru.screentime.android.repositories.api.entities.SaveDeviceAppsRequestBody
import guru.screentime.android.repositories.api.entities.SaveRemoteConfigBody
import guru.screentime.android.repositories.api.entities.SetAppsFlyerIdBody
import guru.screentime.android.repositories.api.entities.SetGoogleIdBody
import guru.screentime.android.repositories.api.entities.SubscriptionResult
import guru.screentime.android.repositories.api.entities.UpdateDeviceRequestBody
import guru.screentime.android.repositories.api.entities.UsageBreakDownAppsResult
import guru.screentime.android.repositories.api.entities.UsageBreakdownDailyResult
import guru.screentime.android.repositories.api.entities.UsageStatsBody
import guru.screentime.android.repositories.api.entities.UsagesExclusionListResult

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import java.time.OffsetDateTime

interface ApiSpec {

    /**
     * Takes a raw OkHttp RequestBody instead of an entity, so the caller chooses the log payload's
     * content type and encoding.
     */
    @PUT("/v1/logs")
    fun putLog(@Body body: RequestBody): Single<ApiResult>

    /**
     * AuthProvidingInterceptor lets this path through without a token header, so registration
     * works before any token is stored.
     */
    @POST("/v1/auth/register")
    fun postAuth(@Body body: AuthRequestBody) : Single<AuthResult>

    /**
     * Sends no body, and AuthProvidingInterceptor does not exempt this path, so a stored token is
     * required.
     */
    @POST("/v1/auth/finish")
    fun postFullSetup() : Single<ApiResult>

    @GET("/v1/account")
    fun getAccountDetails(): Single<AccountResult>

    @PATCH("/v1/account")
    fun patchAccountDetails(@Body details: AccountDetails): Single<ApiResult>

    @GET("/v2/devices")
    fun getDevices() : Single<DevicesResult>

    /**
     * Plain PATCH with only the body; the overload below hits the same URL and adds a salt query
     * parameter.
     */
    @PATCH("/v1/devices/{uuid}/")
    fun updateDevice(@Path("uuid") deviceUUID: String, @Body body: UpdateDeviceRequestBody): Single<ApiResult>

    @DELETE("/v1/devices/{uuid}/")
    fun deleteDevice(@Path("uuid") deviceUUID: String): Single<ApiResult>

    /**
     * The same request as the two-argument updateDevice plus ?salt=<onlyIfChangedSalt>; Kotlin
     * chooses between the overloads by the argument count.
     */
    @PATCH("/v1/devices/{uuid}/")
    fun updateDevice(@Path("uuid") deviceUUID: String, @Body body: UpdateDeviceRequestBody, @Query("salt") onlyIfChangedSalt: String): Single<ApiResult>

    /**
     * This path and the one on patchPermissions have no leading slash, so Retrofit resolves them
     * relative to the base URL's path, whereas slash-prefixed paths start at the host root. The
     * PUT and the PATCH send the same body type.
     */
    @PUT("v1/device/components")
    fun putPermissions(@Body requestBody : PutPermissionsRequestBody): Single<ApiResult>

    /**
     * Reads components for any device by uuid, while both writes target the device-less
     * /device/components path.
     */
    @GET("v1/devices/{uuid}/components")
    fun getPermissions(@Path("uuid") deviceUUID: String): Single<Components>

    @PATCH("v1/device/components")
    fun patchPermissions(@Body requestBody : PutPermissionsRequestBody): Single<ApiResult>

    /**
     * Limits are written and read at the same URL, with LimitsSetRequestBody going out and
     * OverallLimits coming back.
     */
    @PUT("/v1/devices/{uuid}/limits")
    fun putLimits(@Path("uuid") deviceUUID: String, @Body limitsBody: LimitsSetRequestBody): Single<ApiResult>

    @GET("/v1/devices/{uuid}/limits")
    fun getLimits(@Path("uuid") deviceUUID: String): Single<OverallLimits>

    @PUT("/v1/devices/{uuid}/usagestats")
    fun putUsageStats(@Path("uuid") deviceUUID: String, @Body body: UsageStatsBody): Single<ApiResult>

    @PUT("/v1/device/fcm")
    fun putFcmToken(@Body requestBody: FcmRequestBody) : Single<ApiResult>

    /**
     * The start and end bounds are OffsetDateTime values that Retrofit's configured converters
     * turn into query strings. The two Int flags go out as decimal numbers, for example
     * historicalPolicies=1&disableLimitPolicyOverride=0.
     */
    @GET("/v1/devices/{uuid}/usagestats/appsBreakdown")
    fun getUsagesBreakdownByApp(@Path("uuid")
                                deviceUUID: String,
                                @Query("start")
                                startTime: OffsetDateTime,
                                @Query("end")
                                endTime: OffsetDateTime,
                                @Query("historicalPolicies")
                                historicalPolicies: Int,
                                @Query("disableLimitPolicyOverride")
                                disableLimitPolicyOverride: Int
    ): Single<UsageBreakDownAppsResult>

    /**
     * Takes the same uuid, range and historicalPolicies parameters as the apps breakdown but has
     * no disableLimitPolicyOverride flag.
     */
    @GET("/v1/devices/{uuid}/usagestats/dailyBreakdown")
    fun getUsagesDailyBreakdown(@Path("uuid")
                                deviceUUID: String,
                                @Query("start")
                                startTime: OffsetDateTime,
                                @Query("end")
                                endTime: OffsetDateTime,
                                @Query("historicalPolicies")
                                historicalPolicies: Int,
    ): Single<UsageBreakdownDailyResult>

    @Multipart
    @POST("/v1/apps/{packageName}/icon")
    fun uploadIcon(@Path("packageName")
                   packageName: String,
                   @Part
                   icon: MultipartBody.Part?)
        : Single<ApiResult>

    @GET("/v1/subscription")
    fun getSubscription() : Single<SubscriptionResult>

    /**
     * Sends a Google Play purchase and gets back the same SubscriptionResult type that
     * getSubscription returns.
     */
    @PUT("/v1/subscription")
    fun putSubscription(@Body requestBody: GooglePlayPurchaseRequestBody) : Single<SubscriptionResult>

    @GET("/v1/usagestats/exclusionList")
    fun getUsagesExclusionList() : Single<UsagesExclusionListResult>

    /**
     * The device writes its own config without an id, while reads address any device by uuid.
     */
    @PUT("/v1/device/remoteConfig")
    fun putRemoteConfig(@Body body: SaveRemoteConfigBody): Single<ApiResult>

    @GET("/v1/devices/{uuid}/remoteConfig")
    fun getRemoteConfig(@Path("uuid") deviceUUID: String): Single<RemoteConfigResult>

    /**
     * The body is a single FcmPushes.Push, not the FcmPushes container.
     */
    @POST("/v1/push")
    fun postPush(@Body body: FcmPushes.Push): Single<ApiResult>

    /**
     * PUT sends the whole app list, and PATCH below sends one app. Both return AppCatResult, while
     * the GET returns AppsResult.
     */
    @PUT("/v1/devices/{uuid}/apps")
    fun putDeviceApps(@Path("uuid") deviceUUID: String, @Body body: SaveDeviceAppsRequestBody): Single<AppCatResult>

    @PATCH("/v1/devices/{uuid}/apps")
    fun patchDeviceApp(@Path("uuid") deviceUUID: String, @Body body: SaveDeviceAppRequestBody) : Single<AppCatResult>

    @GET("/v1/devices/{uuid}/apps")
    fun getDeviceApps(@Path("uuid") deviceUUID: String) : Single<AppsResult>

    @GET("/v1/apps/categories")
    fun getCategories() : Single<CategoriesResult>

    @PUT("/v1/ads/google/id")
    fun putGoogleId(@Body body: SetGoogleIdBody): Single<ApiResult>

    @PUT("/v1/ads/appsflyer/id")
    fun putAppsFlyerId(@Body body: SetAppsFlyerIdBody): Single<ApiResult>

    @PUT("/v1/analytics/events")
    fun putAnalyticsEvents(@Body body: AnalyticsEventsRequestBody): Single<ApiResult>
}
