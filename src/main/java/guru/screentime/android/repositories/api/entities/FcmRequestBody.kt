/*
 * Request body carrying a single FCM token string.
 */
package guru.screentime.android.repositories.api.entities

data class FcmRequestBody(val fcmToken: String)
