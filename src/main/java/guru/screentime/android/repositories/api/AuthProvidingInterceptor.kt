/*
 * Adds AuthRepo's current token as a "token" header to each OkHttp request outside the auth paths.
 * When no token is held, it answers locally with a 401 and never touches the network.
 */
package guru.screentime.android.repositories.api

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class AuthProvidingInterceptor(private val auth : AuthRepo): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // This is a substring match on the encoded path: /v1/auth/register passes untouched, but
        // /v1/auth/finish does not.
        if (request.url.encodedPath.contains("/auth/bind") ||
            request.url.encodedPath.contains("/auth/register")) {
            return chain.proceed(request)
        }
        val token = auth.token()
        return if ((token?.length ?: 0) > 0)
            chain.proceed(
                request
                    .newBuilder()
                    .header("token", token!!)
                    .method(request.method, request.body)
                    .build()
            )
        else
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(401)
                .message("Unauthorized")
                .body(
                    auth.observe().blockingFirst().name.toResponseBody(null)
                )
                .build()
    }

}
