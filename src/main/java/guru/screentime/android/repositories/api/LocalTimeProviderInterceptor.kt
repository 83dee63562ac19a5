package guru.screentime.android.repositories.api

import ce.Interceptor
import ce.Request
import ce.Response

import java.time.Instant

class LocalTimeProviderInterceptor : Interceptor {
    /**
     * Stamps the device clock on every request as whole epoch seconds, so 90.999 s becomes "90".
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.f()
        return chain.b(
            request
                .i()
                .a("time", Instant.now().epochSecond.toString())
                .b()
        )
    }
}
