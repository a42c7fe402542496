// Stand-in for Heyzap's mediation internals: a future that is set once and runs its listeners then.
package com.heyzap.common.concurrency;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SettableFuture<V> {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    V value;
    /** Set on the futures an AdLoader hands out: gives the loader back. */
    Runnable release;

    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    public boolean set(V value) {
        List<Runnable> ready;
        synchronized (this) {
            if (done) return false;
            this.value = value;
            done = true;
            notifyAll();
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : ready) listener.run();
        return true;
    }

    public void addListener(Runnable listener, Executor executor) {
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            if (!done) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    public synchronized V get() throws InterruptedException {
        while (!done) wait();
        return value;
    }
}
