/*
 * Checks that SingleLiveEvent hands each value to just one observer, including a value set before
 * anyone observed.
 */
package guru.screentime.android.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import guru.screentime.android.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleLiveEventTest : AppTest() {
    /**
     * A hand-made LifecycleOwner whose state the test sets, so observers are active without an
     * activity.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun aValueIsDeliveredOnceOnly() {
        // In RESUMED, observers are active as soon as they are added, so delivery happens inside
        // observe and inside setValue.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val event = SingleLiveEvent<String>()
        val got = mutableListOf<String?>()
        event.value = "one"
        event.observe(owner) { got.add(it) }
        // The second observer gets nothing for "one": the first observer took it.
        event.observe(owner) { got.add(it) }
        assertEquals(listOf<String?>("one"), got)
        event.value = "two"
        // Only one observer receives "two", so the list grows by exactly one entry.
        assertEquals(listOf<String?>("one", "two"), got)
    }
}
