/*
 * Starts an activity with navId and navArgs extras, which BaseActivity.maybeNavigate later reads
 * to reach that destination, and can replace the whole task; a calling BaseActivity finishes
 * itself afterwards.
 */
package guru.screentime.android.platform

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

fun Context.navigate(
    newNavRoot: Class<out Activity>, navId: Int,
    navArgs: Bundle?, clearStack: Boolean
) =
    navigate(Intent(this, newNavRoot), navId, navArgs, clearStack)

fun Context.navigate(
    intent: Intent, navId: Int,
    navArgs: Bundle?, clearStack: Boolean
) {
    // putExtra changes the caller's intent in place.
    intent.putExtra("navId", navId).putExtra("navArgs", navArgs)
    if (clearStack) {
        // Replaces the app's task, back stack included, with a new one that returns to home.
        intent
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME)
    }
    startActivity(intent)
    (this as? BaseActivity)?.finish()
}
