/*
 * Exceptions built from a failed ApiResult: the message comes from its error and the code is
 * copied when the exception is created. ApiResult.mapError chooses between Server and Client.
 */
package guru.screentime.android.repositories.api.entities

abstract class ApiException(result: ApiResult) : RuntimeException(result.error.message) {

    class Server(result: ApiResult) : ApiException(result)
    class Client(result: ApiResult) : ApiException(result)

    @ApiResult.Error.ResponseErrorCode
    val code = result.error.code

    fun `is`(code: Int) = code == this.code

    override fun toString(): String {
        return "code: $code ${super.toString()}"
    }
}
