/*
 * Glide model loader that turns a PackageIcon into a LocalIconDrawableFetcher, so it yields a
 * Drawable rather than a stream. Its Context is injected from the Toothpick root scope at
 * construction. The cache key is the package name alone, so requested size and options never
 * change the key.
 */
package guru.screentime.android.platform.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider

class LocalIconDrawableModelLoader : ModelLoader<PackageIcon, Drawable> {
    private val context  by EagerDelegateProvider(Context::class.java)

    init {
        KTP.openRootScope().inject(this)
    }

    override fun buildLoadData(
        model: PackageIcon,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Drawable> {
        val key = ObjectKey(model.packageName)
        return ModelLoader.LoadData(key, LocalIconDrawableFetcher(context, model))
    }

    override fun handles(model: PackageIcon): Boolean = true
}
