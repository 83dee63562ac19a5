/*
 * ApiResult subtype carrying a list of devices.
 */
package guru.screentime.android.repositories.api.entities

data class DevicesResult(val devices: List<Device>) : ApiResult()
