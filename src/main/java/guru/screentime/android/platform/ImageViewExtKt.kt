@file:JvmName("ImageViewExtKt")

package guru.screentime.android.platform

import android.widget.ImageView
import com.bumptech.glide.c_2
import com.bumptech.glide.load.resource.bitmap.x_2
import com.bumptech.glide.request.h_2
import guru.screentime.android.R
import guru.screentime.android.platform.glide.PackageIcon
import ma.b_2
import s1.f_2

/**
 * The launcher icon shows until the package icon loads.
 */
fun ImageView.setAppIcon(packageName: String, round: Boolean = false) {
    val packageIcon = PackageIcon(packageName)

    @Suppress("CheckResult")
    c_2.B(context).load_10(packageIcon)
        .placeholder(R.mipmap.ic_launcher)
        .transform(
            x_2(24),
        ).let {
            // With round set, an extra bitmap transformation is applied on top. Otherwise the
            // request is used unchanged.
            if (round) {
                it.apply(
                    h_2.bitmapTransform(
                        f_2(
                            b_2(),
                            na.a_2(0.1f),
                        ),
                    ),
                )
            } else {
                it
            }
        }.into(this)
}
