package guru.screentime.android.platform.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.h_2
import com.bumptech.glide.load.data.d_2

class LocalIconDrawableFetcher(
    val context: Context,
    private val model: PackageIcon
) : d_2<Drawable?> {
    /**
     * No resource is held, so there is nothing to release.
     */
    override fun cleanup() {
    }

    override fun cancel() {
    }

    override fun getDataClass(): Class<Drawable> {
        return Drawable::class.java
    }

    override fun getDataSource(): s1.a_2 {
        return s1.a_2.LOCAL
    }

    override fun loadData(priority: h_2, callback: d_2.a_2<in Drawable?>) {

        try {
            val pm = context.packageManager
            // Uses the launcher activity's icon when there is one, and otherwise the application
            // icon.
            val launcherIntent = pm.getLaunchIntentForPackage(model.packageName)
            val drawable: Drawable = if (launcherIntent != null) {
                pm.getActivityIcon(launcherIntent)
            } else {
                pm.getApplicationIcon(model.packageName)
            }
            callback.c(drawable)

        } catch (e: java.lang.Exception ) {
            callback.a(e)
        }
    }
}
