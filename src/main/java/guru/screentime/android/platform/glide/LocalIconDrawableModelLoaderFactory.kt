package guru.screentime.android.platform.glide

import android.graphics.drawable.Drawable
import x1.o_2
import x1.r_2

class LocalIconDrawableModelLoaderFactory : o_2<PackageIcon?, Drawable?> {
    /**
     * Returns a new loader each time. multiFactory is not used.
     */
    override fun build(multiFactory: r_2): LocalIconDrawableModelLoader {
        return LocalIconDrawableModelLoader()
    }

    override fun teardown() {
    }

}
