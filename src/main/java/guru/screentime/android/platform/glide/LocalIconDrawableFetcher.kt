/*
 * Glide data fetcher that returns a package's icon as a Drawable taken directly from
 * PackageManager. No stream is opened, so cleanup and cancel do nothing.
 */
package guru.screentime.android.platform.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

class LocalIconDrawableFetcher(
    val context: Context,
    private val model: PackageIcon
) : DataFetcher<Drawable> {
    override fun cleanup() {
    }

    override fun cancel() {
    }

    override fun getDataClass(): Class<Drawable> {
        return Drawable::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Drawable>) {

        try {
            val pm = context.packageManager
            // Prefers the icon of the package's launch activity. Packages without a launch intent
            // fall back to the application icon.
            val launcherIntent = pm.getLaunchIntentForPackage(model.packageName)
            val drawable: Drawable = if (launcherIntent != null) {
                pm.getActivityIcon(launcherIntent)
            } else {
                pm.getApplicationIcon(model.packageName)
            }
            callback.onDataReady(drawable)

        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }
}
