/*
 * Stamps each outgoing request with a "time" header holding the device clock in Unix epoch
 * seconds. addHeader appends, so any existing "time" header stays alongside the new one.
 */
package guru.screentime.android.repositories.api

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import java.time.Instant

class LocalTimeProviderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        return chain.proceed(
            request
                .newBuilder()
                .addHeader("time", Instant.now().epochSecond.toString())
                .build()
        )
    }
}
