/*
 * Declares the Retrofit endpoint that accepts a batch of event maps, and builds its client. Each
 * create call builds a new Retrofit and OkHttpClient. On every request the two interceptors run in
 * the order they were added, and Gson serialises Events as a JSON object holding an events array.
 */
package guru.screentime.android.elk

import guru.screentime.android.repositories.api.AuthProvidingInterceptor
import guru.screentime.android.repositories.api.AuthRepo
import guru.screentime.android.repositories.api.HostsProvider
import guru.screentime.android.repositories.api.LocalTimeProviderInterceptor

import io.reactivex.rxjava3.core.Completable

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The event log's endpoint: a batch of event documents per call, sent with the device's token.
 */
interface EsApi {
    /**
     * The leading slash makes the path absolute against the host. The Completable ignores the
     * response body and errors on a non-2xx status, which is what makes ElkEventLogger re-queue a
     * batch.
     */
    @POST("/v1/events")
    fun postEvents(@Body body: Events): Completable

    data class Events(val events: List<Map<String, Any>>)

    companion object {
        /**
         * The base URL is https plus the host that the proxy entry resolves for API.
         */
        fun create(auth: AuthRepo): EsApi =
            Retrofit.Builder()
                .baseUrl("https://${HostsProvider.PROXY.resolve(HostsProvider.Host.API)}")
                .client(
                    OkHttpClient.Builder()
                        .addInterceptor(AuthProvidingInterceptor(auth))
                        .addInterceptor(LocalTimeProviderInterceptor())
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(EsApi::class.java)
    }
}
