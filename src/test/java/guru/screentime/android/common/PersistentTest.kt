/*
 * Checks the Persistent mixin. A missing key reads as the default, and a value written through
 * objectStorage is read back by a different holder.
 */
package guru.screentime.android.common

import guru.screentime.android.AppTest
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PersistentTest : AppTest() {
    class Holder : Persistent

    @Test
    fun readsTheDefaultThenWhatWasWritten() {
        // Paper is initialised with the application before any book is used.
        Paper.init(RuntimeEnvironment.getApplication())
        val holder = Holder()
        assertEquals(setOf("a"), holder.readObject("key", setOf("a")))
        holder.objectStorage().write("key", setOf("b"))
        // A new Holder shows the value is kept in storage, not in the instance.
        assertEquals(setOf("b"), Holder().readObject("key", setOf("a")))
    }
}
