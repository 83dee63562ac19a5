package guru.screentime.android.platform.glide

import x1.n_2
import x1.o_2
import x1.r_2
import java.io.InputStream

class LocalIconBitmapModelLoaderFactory : o_2<PackageIcon?, InputStream?> {
    /**
     * Builds a new loader on every call. multiFactory is not used.
     */
    override fun build(multiFactory: r_2): n_2<PackageIcon, InputStream> {
        return LocalIconBitmapModelLoader()
    }

    override fun teardown() {
    }

}
