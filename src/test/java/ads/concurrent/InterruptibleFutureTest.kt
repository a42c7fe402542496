/*
 * Exercises InterruptibleFuture.cancelTask in three cases: during a live run, after a finished run
 * on a thread that is reused, and next to a plain cancel. Each run happens on a thread the test
 * controls, and a latch confirms that the callable has started before anything is cancelled.
 */
package ads.concurrent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit.SECONDS

class InterruptibleFutureTest : AppTest() {

    @Test
    fun cancelTaskInterruptsTheThreadRunningIt() {
        val started = CountDownLatch(1)
        val future = InterruptibleFuture(Callable {
            started.countDown()
            try {
                Thread.sleep(10_000)
                "slept"
            } catch (e: InterruptedException) {
                "interrupted"
            }
        })
        // The future is run directly as a Runnable on its own thread.
        Thread(future).start()
        assertTrue(started.await(5, SECONDS))

        future.cancelTask()

        assertTrue(future.isCancelled)
        // get still yields the callable's own result after cancelTask, so the callable's catch
        // block decides what comes back.
        assertEquals("interrupted", future.get(5, SECONDS))
    }

    @Test
    fun cancelTaskAfterTheRunLeavesTheNextTaskOnThatThreadAlone() {
        val pool = Executors.newSingleThreadExecutor()
        val finished = InterruptibleFuture(Callable { "done" })
        pool.execute(finished)
        assertEquals("done", finished.get(5, SECONDS))
        val started = CountDownLatch(1)
        val next = pool.submit(Callable {
            started.countDown()
            try {
                Thread.sleep(300)
                "slept"
            } catch (e: InterruptedException) {
                "interrupted"
            }
        })
        assertTrue(started.await(5, SECONDS))

        // The single worker is now running next; cancelTask on the already finished future must
        // not interrupt it, so next sleeps its full 300 ms.
        finished.cancelTask()

        assertEquals("slept", next.get(5, SECONDS))
        pool.shutdown()
    }

    @Test
    fun aPlainCancelCountsAsCancelled() {
        val future = InterruptibleFuture(Callable { "never" })

        // A cancel through the standard Future method, before any run, also leaves isCancelled
        // true.
        future.cancel(true)

        assertTrue(future.isCancelled)
    }
}
