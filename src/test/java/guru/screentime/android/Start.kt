/*
 * Drives the app through Robolectric from its launcher intent. It follows each activity that the
 * previous one starts and takes each through create, start, resume and visible, unless it finishes
 * in onCreate. It then prints the visible texts of the last resumed activity and writes a PNG of
 * its decor view. Before the class runs, it starts Backend on a free port and sets the API host
 * system property to it.
 */
package guru.screentime.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import guru.screentime.android.repositories.api.HostsProvider
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.backend.Backend

/**
 * Starts the app the way Android does (README: the start command): App from the manifest, then the
 * manifest's launcher activity and each activity it hands over to. Prints the activity in front and
 * its texts, and saves a screenshot to target/screenshot.png. The backend stand-in is started first and
 * the app's API host setting points at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Created ${app.javaClass.name}")
        // This is null when no manifest activity handles the launcher intent; the test then
        // returns without failing.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("The manifest names no launcher activity yet")
            return
        }
        var intent = launch
        var activity: Activity? = null
        // The loop ends once an activity starts no further activity. nextStartedActivity consumes
        // each intent, so no intent is followed twice.
        while (intent != null) {
            val name = intent.component!!.className
            // When the named class cannot be loaded, the test prints a message and returns instead
            // of erroring.
            val clazz = try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                println("The launcher activity $name isn't in the build yet")
                return
            }
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(clazz as Class<Activity>, intent).create()
            // As Android does, an activity that finishes in onCreate is not started or resumed.
            if (!controller.get().isFinishing) {
                // After these steps the decor view is attached and laid out, so it can be drawn.
                controller.start().postCreate(null).resume().visible()
                // Only an activity that reached resume is recorded, so the front activity is the
                // last one that did not finish in onCreate.
                activity = controller.get()
            }
            // Idling the main looper runs work the activity posted, which can start the next
            // activity.
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity
        }
        // This fails if no activity in the chain got past onCreate.
        val front = activity!!
        println("In front: ${front.javaClass.name}")
        val root = front.window.decorView
        texts(root).forEach { println("  text: $it") }
        // maxOf with 1 keeps createBitmap from being given a zero width or height.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and outputStream fails if the target
        // directory does not exist.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }

    companion object {
        private lateinit var backend: Backend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Port 0 lets the backend choose a free port, which is read back through port().
            backend = Backend.start(0)
            // Set as a system property before any test in the class runs, so the app's host lookup
            // finds this port.
            System.setProperty(HostsProvider.API_HOST_PROPERTY, "localhost:${backend.port()}")
            println("Backend stand-in: https://localhost:${backend.port()}")
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }

    /**
     * Walks depth-first: a view that is not VISIBLE hides its whole subtree, blank texts are
     * dropped, and other views contribute nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
