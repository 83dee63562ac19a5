/*
 * Gives the "games" category id for game apps on Android O and later, otherwise null.
 */
package guru.screentime.usages.read

import android.content.pm.ApplicationInfo
import android.os.Build

fun ApplicationInfo.categoryExtId(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && category == ApplicationInfo.CATEGORY_GAME) "games" else null
