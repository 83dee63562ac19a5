/*
 * Base class for API responses. Each response carries an Error, where a code of zero means
 * success, and mapError turns a failed result into an exception.
 */
package guru.screentime.android.repositories.api.entities

import androidx.annotation.IntDef

open class ApiResult {

    /**
     * Must be assigned before isSuccessful, mapError or ApiException read it; otherwise Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var error: Error

    class Error {
        /**
         * Defaults to 0, so an Error whose code is never set counts as a success.
         */
        @ResponseErrorCode
        var code: Int = 0
        var message: String = ""

        fun `is`(code: Int) = code == this.code

        @IntDef(
            CODE_SUBSCRIPTION_ACTIVATE_ACTIVATION_COUNT_EXCEEDED,
            CODE_SUBSCRIPTION_ACTIVATE_EXPIRED,
            CODE_SUBSCRIPTION_ACTIVATE_INVALID_CODE,
            SUBSCRIPTION_ALREADY_EXISTS,
            WRONG_PHONE_NUMBER,
            CODE_INTERNAL_SERVER,
            VALIDATION_INVALID_PARAM,
            CODE_PIN_REQUIRED,
            CODE_TOKEN_INVALID,
            CODE_EXTERNAL_SERVICE_ERROR
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class ResponseErrorCode

        companion object {
            const val CODE_SUBSCRIPTION_ACTIVATE_ACTIVATION_COUNT_EXCEEDED = 1046
            const val CODE_SUBSCRIPTION_ACTIVATE_EXPIRED = 1045
            const val CODE_SUBSCRIPTION_ACTIVATE_INVALID_CODE = 1044
            const val SUBSCRIPTION_ALREADY_EXISTS = 1042
            const val WRONG_PHONE_NUMBER = 1033
            const val CODE_INTERNAL_SERVER = 1000
            const val VALIDATION_INVALID_PARAM = 1031
            const val CODE_PIN_REQUIRED = 1020
            const val CODE_TOKEN_INVALID = 1011
            const val CODE_EXTERNAL_SERVICE_ERROR = 1140
        }

    }

    val isSuccessful: Boolean get() = error.code == 0

    companion object {
        /**
         * Returns the exception rather than throwing it. A successful result gives an
         * IllegalArgumentException, CODE_INTERNAL_SERVER gives ApiException.Server, and any other
         * code, for example CODE_TOKEN_INVALID, gives ApiException.Client.
         */
        fun mapError(result: ApiResult): RuntimeException {
            return when {
                result.isSuccessful -> IllegalArgumentException("result is successful")
                result.error.code == Error.CODE_INTERNAL_SERVER -> ApiException.Server(result)
                else -> ApiException.Client(result)
            }
        }
    }
}
