package guru.screentime.android.repositories.api

import ce.Interceptor
import ce.Protocol
import ce.Response
import ce.ResponseBody

class AuthProvidingInterceptor(private val auth : AuthRepo): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Register and bind requests skip the token check, since they are how a token is obtained.
        val request = chain.f()
        if (request.k().d().contains("/auth/bind") ||
            request.k().d().contains("/auth/register")) {
            return chain.b(request)
        }
        // The token is read once, so the length check and the value sent agree even if AuthRepo
        // changes meanwhile.
        val token = auth.token()
        return if ((token?.length ?: 0) > 0)
            chain.b(
                request
                    .i()
                    .d("token", token!!)
                    .f(request.h(), request.a())
                    .b()
            )
        else
            Response.Builder()
                .r(chain.f())
                .p(Protocol.HTTP_1_1)
                .g(401)
                .m("Unauthorized")
                .b(
                    ResponseBody.create(
                        null,
                        auth.observe().d().name
                    )
                )
                .c()
    }

}
