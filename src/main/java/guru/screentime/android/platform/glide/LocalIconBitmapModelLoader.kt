package guru.screentime.android.platform.glide

import android.content.Context
import k2.d_2
import s1.h_2
import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider
import x1.n_2
import java.io.InputStream

class LocalIconBitmapModelLoader : n_2<PackageIcon, InputStream> {
    private val context  by EagerDelegateProvider(Context::class.java)

    init {
        // Injects from the root scope in init, so context is set before buildLoadData runs.
        KTP.openRootScope().inject(this)
    }

    override fun buildLoadData(
        model: PackageIcon,
        width: Int,
        height: Int,
        options: h_2
    ): n_2.a_2<InputStream> {
        // The cache key is only the package name. Width, height and options do not change it.
        val key = d_2(model.packageName)
        return n_2.a_2(key, LocalIconBitmapFetcher(context, model))
    }

    override fun handles(model: PackageIcon): Boolean = true
}
