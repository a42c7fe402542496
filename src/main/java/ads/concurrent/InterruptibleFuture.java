package ads.concurrent;

import android.support.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * To allow a task to be cancelled at any given time
 */
public final class InterruptibleFuture<U> extends FutureTask<U> {

    private volatile Thread runner;

    private volatile boolean cancelled = false;

    public InterruptibleFuture(@NonNull Callable<U> callable) {
        super(callable);
    }

    @Override
    public final void run() {
        // Recorded so cancelTask can interrupt the thread running the callable.
        runner = Thread.currentThread();
        super.run();
        // The pool reuses the thread for other tasks, which a later cancelTask must not interrupt.
        runner = null;
    }

    public final void cancelTask() {
        cancelled = true;
        Thread runner = this.runner;
        if (runner != null) {
            runner.interrupt();
        }
    }

    @Override
    public final boolean isCancelled() {
        return cancelled || super.isCancelled();
    }

}
