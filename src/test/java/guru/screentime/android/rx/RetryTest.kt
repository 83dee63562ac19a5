/*
 * Checks Retry's transformers on sources that fail a set number of times and then succeed. failing
 * counts every subscription in an AtomicInteger, so the count shows how many attempts Retry made.
 * Each test passes a 10 ms delay and waits at most 2 s.
 */
package guru.screentime.android.rx

import io.reactivex.rxjava3.core.Single
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Test

class RetryTest {
    private fun failing(failures: Int, calls: AtomicInteger, error: () -> Throwable = { IOException("down") }) =
        Single.defer {
            // defer runs this again on each resubscription; with failures 1, call 1 errors and
            // call 2 gives "ok".
            if (calls.incrementAndGet() <= failures) Single.error(error()) else Single.just("ok")
        }

    @Test
    fun retriesUpToTheCountThenFails() {
        val calls = AtomicInteger()
        // One retry against one failure: two calls, then success.
        failing(1, calls).compose(Retry("t", null, 1, 10, TimeUnit.MILLISECONDS).forSingle())
            .test().awaitDone(2, TimeUnit.SECONDS).assertValue("ok")
        assertEquals(2, calls.get())

        val calls2 = AtomicInteger()
        // Five failures against two retries: calls 1 to 3 fail, then Retry gives up and passes on
        // the last IOException, so calls stays at 3.
        failing(5, calls2).compose(Retry("t", null, 2, 10, TimeUnit.MILLISECONDS).forSingle())
            .test().awaitDone(2, TimeUnit.SECONDS).assertError(IOException::class.java)
        assertEquals(3, calls2.get())
    }

    @Test
    fun errorsTheFilterRejectsFailAtOnce() {
        val calls = AtomicInteger()
        // The filter accepts only IOException, so IllegalStateException passes through on the
        // first call with no retry, although three retries are allowed.
        failing(1, calls) { IllegalStateException("bad") }
            .compose(Retry("t", { it is IOException }, 3, 10, TimeUnit.MILLISECONDS).forSingle())
            .test().awaitDone(2, TimeUnit.SECONDS).assertError(IllegalStateException::class.java)
        assertEquals(1, calls.get())
    }

    @Test
    fun observableRetriesWithItsOwnHandler() {
        val calls = AtomicInteger()
        // The same source as an Observable, through forObservable, gives the same two calls.
        failing(1, calls).toObservable()
            .compose(Retry("t", null, 1, 10, TimeUnit.MILLISECONDS).forObservable())
            .test().awaitDone(2, TimeUnit.SECONDS).assertValue("ok")
        assertEquals(2, calls.get())
    }
}
