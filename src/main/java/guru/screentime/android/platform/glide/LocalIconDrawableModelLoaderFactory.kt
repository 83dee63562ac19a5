/*
 * Glide factory that builds a new LocalIconDrawableModelLoader each time and declares the concrete
 * loader type as its return. teardown has nothing to release.
 */
package guru.screentime.android.platform.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class LocalIconDrawableModelLoaderFactory : ModelLoaderFactory<PackageIcon, Drawable> {
    override fun build(multiFactory: MultiModelLoaderFactory): LocalIconDrawableModelLoader {
        return LocalIconDrawableModelLoader()
    }

    override fun teardown() {
    }

}
