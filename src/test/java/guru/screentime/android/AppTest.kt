/*
 * Isolates Robolectric tests that share one JVM. Every task scheduled through either RxJava
 * version is wrapped with the generation current at scheduling time. At each test's end the
 * generation is raised, executing tasks are awaited for up to ten seconds, the hooks are
 * reinstalled, Toothpick is reset and Paper's book cache is cleared. The time zone is shifted per
 * class and restored afterwards.
 */
package guru.screentime.android

import io.paperdb.Paper
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import toothpick.Toothpick

/**
 * Base of the tests that run under Robolectric, which creates an App for each test. Each test runs
 * in a zone where it is about 14:00, so usage of the last hours stays within today. After each test
 * the work its app left to RxJava (timers, delayed starts, calls in flight, on any scheduler) is
 * dropped or waited out before its root scope and Paper's books are let go: none of it reaches the
 * next test's app.
 */
abstract class AppTest {
    companion object {
        /**
         * Captured when the class loads, before startOfClass changes the zone, so restoreZone can
         * put it back.
         */
        private val zone = TimeZone.getDefault()

        /** Raised as each test ends: a task scheduled before that does not run. */
        @Volatile private var generation = 0
        /**
         * Counts gated tasks that are executing right now; endApp polls it down to zero.
         */
        private val running = AtomicInteger()

        /**
         * The generation is read when the task is scheduled, not when it runs. A task scheduled
         * with generation 3 that fires once the generation is 4 skips its work, but it still
         * counts as running while it checks.
         */
        private fun gate(task: Runnable): Runnable {
            val scheduledIn = generation
            return Runnable {
                running.incrementAndGet()
                try {
                    if (scheduledIn == generation) task.run()
                } finally {
                    running.decrementAndGet()
                }
            }
        }

        /** Every task the app schedules from now on, in RxJava 3 and in RxJava 2 (Store), goes through the gate. */
        private fun gateAppWork() {
            RxJavaPlugins.setScheduleHandler(::gate)
            // RxJava 2 keeps its own plugin hooks, separate from RxJava 3, so it needs its own
            // handler.
            io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(::gate)
        }

        @JvmStatic
        @BeforeClass
        fun startOfClass() {
            // The offset is 14 minus the current UTC hour. At 09:xx UTC this gives +05:00, so
            // local time is 14:xx; the possible results, -9 to +14, are all valid offsets.
            TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
            gateAppWork()
        }

        @JvmStatic
        @AfterClass
        fun restoreZone() = TimeZone.setDefault(zone)

        /** Ends the app's work, then its root scope; Paper caches the books it opened, so the next app stores in its own files. */
        fun endApp() {
            // Raised first, so any task that starts from now on does nothing.
            generation++
            val end = System.currentTimeMillis() + 10_000
            // The wait is bounded: after ten seconds it moves on, even if some tasks are still
            // executing.
            while (running.get() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
            gateAppWork() // again, in case the test reset RxJava's plugins
            // Drops every Toothpick scope, so the next test's app builds its dependencies anew.
            Toothpick.reset()
            (Paper::class.java.getDeclaredField("mBookMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }

    @After
    fun tearDown() = endApp()
}
