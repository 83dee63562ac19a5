/*
 * Registers the PackageIcon loaders with Glide at startup. The order of registration decides which
 * loader Glide tries first.
 */
package guru.screentime.android.platform.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

/**
 * Lets Glide load a [PackageIcon]: the launcher icon as a Drawable first, the raw application icon
 * stream as the fallback.
 */
@GlideModule
class IconsGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // prepend puts the Drawable loader ahead of any other loader registered for this model.
        registry.prepend(PackageIcon::class.java, Drawable::class.java, LocalIconDrawableModelLoaderFactory())
        registry.append(PackageIcon::class.java, InputStream::class.java, LocalIconBitmapModelLoaderFactory())
    }

    /**
     * With manifest parsing off, Glide ignores GlideModule entries in the manifest and uses only
     * annotated modules.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
