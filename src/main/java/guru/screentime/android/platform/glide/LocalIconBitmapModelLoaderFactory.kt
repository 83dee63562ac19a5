/*
 * Glide factory that creates a new LocalIconBitmapModelLoader on every build and ignores the
 * multi-model factory. teardown has nothing to release.
 */
package guru.screentime.android.platform.glide

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class LocalIconBitmapModelLoaderFactory : ModelLoaderFactory<PackageIcon, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PackageIcon, InputStream> {
        return LocalIconBitmapModelLoader()
    }

    override fun teardown() {
    }

}
