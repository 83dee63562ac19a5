/*
 * Glide model loader that turns a PackageIcon into a LocalIconBitmapFetcher. It gets its Context
 * from the Toothpick root scope when it is constructed. The package name alone is the cache key,
 * so width, height and options never change which icon is loaded or cached.
 */
package guru.screentime.android.platform.glide

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider
import java.io.InputStream

class LocalIconBitmapModelLoader : ModelLoader<PackageIcon, InputStream> {
    private val context  by EagerDelegateProvider(Context::class.java)

    init {
        KTP.openRootScope().inject(this)
    }

    override fun buildLoadData(
        model: PackageIcon,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        val key = ObjectKey(model.packageName)
        return ModelLoader.LoadData(key, LocalIconBitmapFetcher(context, model))
    }

    override fun handles(model: PackageIcon): Boolean = true
}
