/*
 * Mutable device fields that all default to null, so a caller can fill in only the values it wants
 * to send.
 */
package guru.screentime.android.repositories.api.entities

open class UpdateDeviceRequestBody (
    var name: String? = null,
    var language: String? = null,
    var vendor: String? = null,
    var model: String? = null,
    var osVersion: String? = null,
    var displayDiagonal: String? = null,
    var displayLogicPixels: String? = null,
    var appVersion: String? = null,
    var timezone: String? = null,
    var onboardingStage: Stage? = null,
    var mcc: Int? = null,
    var mnc: Int? = null,
    var googleAccountId: String? = null,
    var gsiId: String?= null
        )
