/*
 * Checks how BoundedThreadPool is sized by submitting twice its bound in tasks that all block on
 * one shared gate. The gate is then opened and each task's thread name and priority are read back.
 */
package ads.concurrent

import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS

class BoundedThreadPoolTest : AppTest() {

    @Test
    fun runsAtMostItsBoundAtOnceAndQueuesTheRest() {
        // For example, with 4 processors the bound is 9, so 18 tasks are submitted: 9 run and 9
        // wait in the queue.
        val bound = 1 + 2 * Runtime.getRuntime().availableProcessors()
        val pool = BoundedThreadPool()
        val started = CountDownLatch(bound)
        val gate = CountDownLatch(1)
        val tasks = (1..2 * bound).map {
            pool.submit(Callable {
                started.countDown()
                // Each running task blocks here and keeps its worker busy until the gate opens.
                gate.await()
                Thread.currentThread().name to Process.getThreadPriority(Process.myTid())
            })
        }
        assertTrue(started.await(5, SECONDS))
        assertEquals(bound, pool.poolSize)
        assertEquals(bound, pool.queue.size)

        gate.countDown()
        // every task runs, each on a background-priority worker thread
        tasks.forEach { assertEquals("FyberExecutorThread" to Process.THREAD_PRIORITY_BACKGROUND, it.get(5, SECONDS)) }
        assertEquals(bound, pool.largestPoolSize)
        pool.shutdown()
    }
}
