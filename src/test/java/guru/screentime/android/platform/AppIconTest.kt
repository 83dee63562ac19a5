/*
 * Checks setAppIcon, which loads a package's icon into an ImageView through Glide. A fake package
 * gets a solid red 48×48 icon, and a package that does not exist must keep the launcher
 * placeholder. Native graphics mode draws real pixels, so each result is drawn to a bitmap and
 * compared by its centre pixel.
 */
package guru.screentime.android.platform

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.request.Request
import guru.screentime.android.AppTest
import guru.screentime.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppIconTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun installedAppShowsItsIconUnknownPackageKeepsThePlaceholder() {
        val pkg = "com.example.red"
        // Installs the package with ApplicationInfo set, and its icon below, so the package
        // manager can resolve it.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        val red = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        shadowOf(app.packageManager).setApplicationIcon(pkg, BitmapDrawable(app.resources, red))

        // The centre pixel must be the installed red icon.
        assertEquals(Color.RED, centre(load(pkg)))
        val placeholder = ImageView(app).apply { setImageResource(R.mipmap.ic_launcher) }
        // The placeholder is drawn the same way as the loaded icon, so the centre pixels of the
        // two must match.
        assertEquals(centre(placeholder), centre(load("com.example.missing")))
    }

    /** Loads the icon as the app's lists do and waits until Glide has finished the request. */
    private fun load(pkg: String): ImageView {
        val view = ImageView(app).apply { layout(0, 0, 48, 48) }
        view.setAppIcon(pkg)
        // Glide keeps the request on the view under its custom-view-target tag. The loop idles the
        // main looper until the request stops running or 10 s have passed.
        val request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request
        val end = System.currentTimeMillis() + 10_000
        while (request.isRunning && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return view
    }

    private fun centre(view: ImageView): Int {
        val bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
        // Bounds are set on every call, so every drawable fills the same 48×48 bitmap before pixel
        // (24, 24) is read.
        view.drawable.setBounds(0, 0, 48, 48)
        view.drawable.draw(Canvas(bitmap))
        return bitmap.getPixel(24, 24)
    }
}
