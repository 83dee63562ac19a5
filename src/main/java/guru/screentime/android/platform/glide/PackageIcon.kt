/*
 * Holds only a package name, which the icon loaders use as the Glide model and as the cache key.
 */
package guru.screentime.android.platform.glide

data class PackageIcon(val packageName: String)
