/*
 * Glide data fetcher that opens a package's icon resource as a raw InputStream. loadData looks up
 * the package's ApplicationInfo and its Resources, opens the icon id from that info, and hands the
 * stream to Glide. An unknown package is reported through onLoadFailed instead. The stream is kept
 * in a field so cleanup can close it once Glide is done, and close errors are ignored.
 */
package guru.screentime.android.platform.glide

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.IOException
import java.io.InputStream

class LocalIconBitmapFetcher(
    val context: Context,
    private val model: PackageIcon
) : DataFetcher<InputStream> {
    private var stream: InputStream? = null
    override fun cleanup() {
        try {
            stream?.close()
        } catch (_: IOException) {
        }

    }

    override fun cancel() {
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val pm = context.packageManager
        // Returning from inside the catch skips opening a stream, so stream stays null and cleanup
        // has nothing to close.
        val (ai: ApplicationInfo, resources: Resources) = try {
            val applicationInfo =
                pm.getApplicationInfo(
                    model.packageName,
                    PackageManager.GET_META_DATA
                )
            val resources =  pm.getResourcesForApplication(applicationInfo)
            Pair(applicationInfo, resources)
        } catch (e: PackageManager.NameNotFoundException) {
            callback.onLoadFailed(e)
            return
        }

        stream = resources.openRawResource(ai.icon)
        callback.onDataReady(stream)
    }
}
