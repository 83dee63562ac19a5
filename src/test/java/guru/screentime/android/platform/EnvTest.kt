/*
 * Checks how Env derives the vendor from the manufacturer and system properties, and the duration
 * formatters' output. Env caches what it read from the properties in a private field, so
 * forgetMiui clears that field by reflection before each change and again at the end.
 */
package guru.screentime.android.platform

import guru.screentime.android.AppTest
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class EnvTest : AppTest() {
    @Test
    fun vendorFromManufacturerAndMiuiProperties() {
        // Cleared first, so no cached value from another test decides Env.miui().
        forgetMiui()
        ShadowBuild.setManufacturer("HUAWEI")
        assertFalse(Env.miui())
        assertEquals(Vendor.HUAWEI, Env.vendor())
        ShadowBuild.setManufacturer("Vivo")
        assertEquals(Vendor.VIVO, Env.vendor())
        ShadowBuild.setManufacturer("Fairphone")
        // A manufacturer not named in the rules gives STOCK.
        assertEquals(Vendor.STOCK, Env.vendor())

        forgetMiui()
        ShadowSystemProperties.override("ro.miui.ui.version.code", "13")
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V130")
        ShadowBuild.setManufacturer("samsung")
        assertTrue(Env.miui())
        assertTrue(Env.samsung())
        // Once the two properties are set, Vendor.MIUI is expected even though the manufacturer is
        // samsung and Env.samsung() is true: the properties win.
        assertEquals(Vendor.MIUI, Env.vendor())
        // Cleared again, so the overridden properties do not stay cached for later tests.
        forgetMiui()
    }

    @Test
    fun timeFormats() {
        val ctx = RuntimeEnvironment.getApplication()
        // Hours do not wrap at 24: 25 h 5 min shows as "25:05".
        assertEquals("25:05", formatShort(Duration.ofMinutes(25 * 60 + 5)))
        // With the flag set, 1 h 59 min 30 s is expected to show as "2:00".
        assertEquals("2:00", formatShort(Duration.ofSeconds(3600 + 59 * 60 + 30), true))
        assertEquals("2 h 15 min", formatSignificantParts(Duration.ofMinutes(135), ctx))
        assertEquals("3 h", formatSignificantParts(Duration.ofHours(3), ctx))
        // A null duration counts as zero.
        assertEquals("0 min", formatSignificantParts(null, ctx))
        // The full form spells units out in singular or plural: 121 minutes gives "2 hours 1
        // minute".
        assertEquals("2 hours 1 minute", formatSignificantPartsFull(Duration.ofMinutes(121), ctx))
        assertEquals("45 minutes", formatSignificantPartsFull(Duration.ofMinutes(45), ctx))
    }

    /** Env keeps the MIUI properties it read once; tests that change them read them anew. */
    private fun forgetMiui() {
        Env::class.java.getDeclaredField("miuiVersion").apply { isAccessible = true }.set(Env, null)
    }
}
