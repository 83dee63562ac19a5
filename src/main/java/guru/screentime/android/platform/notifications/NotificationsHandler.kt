/*
 * Builds Android notifications from push payloads given as string maps. The interface methods are
 * left to implementations, one to handle predefined payloads and one to show a prepared builder,
 * while channel creation and builder construction are static helpers in the companion.
 * createDeepPushNotification reads the title and body, replaces them with localized string
 * resources when loc keys are present, and parses optional JSON actions with Gson. It then
 * attaches an ACTION_VIEW intent for the main deep link and for each action that has its own link.
 */
package guru.screentime.android.platform.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.gson.JsonSyntaxException
import com.google.gson.Gson

import guru.screentime.android.R
import guru.screentime.android.logger.Logger

interface NotificationsHandler {

    fun handlePredefinedNotification(payload: Map<String, String>)

    fun showNotification(notification: NotificationCompat.Builder, payload: Map<String, String>)


    /**
     * Gson fills this through its no-argument constructor, so the JSON keys must be named title
     * and deepLink, and either may stay null.
     */
    class Action {
        var title: String? = null
        var deepLink: String? = null
    }

    companion object {

        /**
         * Channels exist only from API 26, so older devices skip this entirely; the channel uses
         * high importance and red lights, with vibration turned off.
         */
        fun maybeCreateChannel(context: Context, idRes: Int, nameRes: Int, descRes: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val id = context.getString(idRes)
                val name = context.getString(nameRes)
                val description = context.getString(descRes)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel(id, name, importance)
                mChannel.description = description
                mChannel.enableLights(true)
                mChannel.lightColor = Color.RED
                mChannel.enableVibration(false)
                val notificationManager = NotificationManagerCompat.from(context)
                notificationManager.createNotificationChannel(mChannel)
            }
        }

        fun createDeepPushNotification(
            context: Context,
            payload: Map<String, String?>
        ): NotificationCompat.Builder {
            var title = payload["title"]
            var text = payload["body"]
            val deepLink = payload["deepLink"]
            val actionsJson: String? = payload["actions"]
            var actions: List<Action> = ArrayList()
            // Only strings longer than 10 characters are parsed, so for example "[]" leaves the
            // list empty. Malformed JSON is logged and also leaves the list empty.
            if (actionsJson != null && actionsJson.length > 10) {
                try {
                    actions = listOf(*Gson().fromJson(actionsJson, Array<Action>::class.java))
                } catch (e: JsonSyntaxException) {
                    Logger.w("NotificationsHandler", "Can not parse json: $actionsJson", e)
                }
            }

            try {
                val titlePlaceholderId = payload["title_loc_key"]
                if (titlePlaceholderId != null) {
                    val titleArgs = ArrayList<String>()
                    var argI = 0
                    var arg: String?
                    while (payload["title_loc_arg_$argI"].also { arg = it } != null) {
                        titleArgs.add(arg!!)
                        argI += 1
                    }
                    // getIdentifier returns 0 for an unknown name, and getString(0) then throws.
                    // The catch below logs it and keeps the plain payload title.
                    val titleId = context.resources.getIdentifier(
                        titlePlaceholderId,
                        "string",
                        context.packageName
                    )
                    // The collected strings fill the format specifiers of the resource in order.
                    title = context.getString(titleId, *titleArgs.toTypedArray())
                }
            } catch (e: Exception) {
                Logger.w("FcmService", "failed parse string", e)
            }

            try {
                val textPlaceholderId = payload["body_loc_key"]
                if (textPlaceholderId != null) {
                    val textArgs = ArrayList<String>()
                    var argI = 0
                    var arg: String?
                    while (payload["body_loc_arg_$argI"].also { arg = it } != null) {
                        textArgs.add(arg!!)
                        argI += 1
                    }
                    val textId =
                        context.resources.getIdentifier(
                            textPlaceholderId,
                            "string",
                            context.packageName
                        )
                    text = context.getString(textId, *textArgs.toTypedArray())
                }
            } catch (e: Exception) {
                Logger.w("FcmService", "failed parse string", e)
            }

            val notification = NotificationCompat.Builder(
                context,
                "intentioned be to set later"
            )
                .setSmallIcon(R.drawable.ic_hourglass_started)
                .setColor(context.resources.getColor(R.color.colorPrimary, null))
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle())
                .setAutoCancel(true)
            // FLAG_UPDATE_CURRENT refreshes a matching existing PendingIntent, and FLAG_IMMUTABLE
            // is required for apps targeting Android 12 and later.
            val pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

            // Without a deep link, tapping the notification opens nothing and only dismisses it,
            // because auto-cancel is set.
            if (deepLink != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                notification.setContentIntent(
                    PendingIntent.getActivity(
                        context.applicationContext, 0, intent, pendingIntentFlags
                    )
                )
            }
            // Actions without a deepLink are skipped. A null title is concatenated into the button
            // text as "null".
            for (action in actions) {
                val actionDeepLink = action.deepLink
                if (actionDeepLink != null) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(actionDeepLink))
                    notification.addAction(
                        NotificationCompat.Action(
                            0,
                            "" + action.title,
                            PendingIntent.getActivity(
                                context.applicationContext, 0, intent, pendingIntentFlags
                            )
                        )
                    )
                }
            }

            return notification
        }
    }
}
