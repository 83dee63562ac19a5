/*
 * Loads an installed app's icon into an ImageView through Glide, using the PackageIcon model that
 * IconsGlideModule lets Glide read.
 */
package guru.screentime.android.platform

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import guru.screentime.android.R
import guru.screentime.android.platform.glide.PackageIcon
import jp.wasabeef.glide.transformations.CropCircleTransformation
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation

/**
 * The launcher icon shows until the package icon loads.
 */
fun ImageView.setAppIcon(packageName: String, round: Boolean = false) {
    // Glide picks loaders by the model's class, and the icon loaders are registered for
    // PackageIcon, so the bare package string would not reach them.
    val packageIcon = PackageIcon(packageName)

    // The 24 in RoundedCorners is a radius in pixels, not dp, so it does not scale with screen
    // density. into(this) at the end starts the load into this view.
    @Suppress("CheckResult")
    Glide.with(context).load(packageIcon)
        .placeholder(R.mipmap.ic_launcher)
        .transform(
            RoundedCorners(24),
        ).let {
            // With round set, an extra bitmap transformation is applied on top. Otherwise the
            // request is used unchanged.
            if (round) {
                it.apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            CropCircleTransformation(),
                            BrightnessFilterTransformation(0.1f),
                        ),
                    ),
                )
            } else {
                it
            }
        }.into(this)
}
