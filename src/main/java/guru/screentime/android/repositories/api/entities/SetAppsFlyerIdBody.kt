/*
 * Request body carrying the AppsFlyer identifier in its appsFlyerId field.
 */
package guru.screentime.android.repositories.api.entities

data class SetAppsFlyerIdBody(
    val appsFlyerId: String
)
