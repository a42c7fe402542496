/*
 * Runs submitted tasks on a fixed number of threads, one plus twice the processor count, and
 * queues extra tasks in an unbounded queue until a thread frees up. Its thread factory makes
 * threads that drop themselves to background priority before running their task.
 */
package ads.concurrent;

import android.os.Process;
import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link java.util.concurrent.ExecutorService} with a limited number of threads available
 */
@SuppressWarnings("WeakerAccess")
public final class BoundedThreadPool extends ThreadPoolExecutor {

    /**
     * The core and maximum pool size
     */
    private static final int MAX_THREADS;

    static {
        final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // For example, 4 available processors give 9 core and 9 maximum threads.
        MAX_THREADS = 1 + 2 * CPU_COUNT;
    }

    public BoundedThreadPool() {
        super(MAX_THREADS, MAX_THREADS, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new PriorityThreadFactory());
    }

    private static final class PriorityThread extends Thread {

        public PriorityThread(Runnable r) {
            super(r);
            setName("FyberExecutorThread");
        }

        @Override
        public final void run() {
            // Set inside run so the priority applies to the worker thread itself rather than to
            // the thread that created it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }

    }

    static final class PriorityThreadFactory implements ThreadFactory {
        @Override
        public final Thread newThread(@NonNull Runnable r) {
            return new PriorityThread(r);
        }
    }

}
