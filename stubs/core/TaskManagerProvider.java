// Stand-in for the Fyber SDK's internal task runner (core.TaskManagerProvider): runs submitted tasks on its threads.
package core;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskManagerProvider {
    private static final TaskManagerProvider INSTANCE = new TaskManagerProvider();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskManagerProvider() {
    }

    public static TaskManagerProvider getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return !executor.isShutdown();
    }

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }
}
