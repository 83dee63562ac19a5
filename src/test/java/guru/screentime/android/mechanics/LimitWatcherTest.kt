/*
 * Checks which cause LimitWatcher reports for GAME when several limits are reached at once. Limits
 * saved by the local reached helper pile up across its calls, and each call starts a new watcher
 * and waits for its LimitReason, so the order of the four assertions matters.
 */
package guru.screentime.android.mechanics

import guru.screentime.android.mechanics.constraints.Cause
import guru.screentime.android.mechanics.constraints.LimitReason
import guru.screentime.android.mechanics.constraints.LimitWatcher
import guru.screentime.android.repositories.store.LimitsRepo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LimitWatcherTest : MechanicsTest() {
    @Test
    fun theFirstReachedLimitIsReportedInTheOrderGeneralCategoryAppWithZeroLengthOnesFirst() {
        val chat = "com.whatsapp"
        installed(GAME, chat)
        use(GAME, 20)
        use(chat, 20)
        register()
        val limits = get<LimitsRepo>()
        fun reached(vararg set: Pair<Long?, String?>): Cause {
            set.forEach { (minutes, of) ->
                limits.save(limit(minutes, of.takeIf { it == "games" }, of.takeIf { it == GAME })).blockingAwait()
            }
            var reason: LimitReason? = null
            get<LimitWatcher>().start(GAME) { reason = it }
            return waitFor { reason }.also { assertEquals(GAME, it.packageName) }.cause!!
        }

        // GAME and the chat app have 20 minutes each: 40 minutes together pass the 30-minute
        // general limit, 20 pass the 10-minute games limit and the 5-minute app limit, and general
        // is expected to win.
        assertEquals(Cause.GENERAL, reached(30L to null, 10L to "games", 5L to GAME))
        // General made unlimited, the games and app limits saved earlier still apply, so the
        // category is expected next.
        assertEquals(Cause.CATEGORY, reached(null to null))
        // A zero-minute app limit is expected to come before the still reached category limit.
        assertEquals(Cause.APP, reached(0L to GAME))
        assertEquals(Cause.GENERAL, reached(0L to null))
    }
}
