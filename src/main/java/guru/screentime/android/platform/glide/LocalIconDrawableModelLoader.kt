package guru.screentime.android.platform.glide

import android.content.Context
import android.graphics.drawable.Drawable
import k2.d_2
import s1.h_2
import toothpick.ktp.KTP
import toothpick.ktp.delegate.EagerDelegateProvider
import x1.n_2

class LocalIconDrawableModelLoader : n_2<PackageIcon, Drawable> {
    private val context  by EagerDelegateProvider(Context::class.java)

    init {
        KTP.openRootScope().inject(this)
    }

    override fun buildLoadData(
        model: PackageIcon,
        width: Int,
        height: Int,
        options: h_2
    ): n_2.a_2<Drawable> {
        // Same package-name-only key as the InputStream loader. Size and options are ignored.
        val key = d_2(model.packageName)
        return n_2.a_2(key, LocalIconDrawableFetcher(context, model))
    }

    /**
     * Accepts every PackageIcon.
     */
    override fun handles(model: PackageIcon): Boolean = true
}
