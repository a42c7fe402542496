// Stand-in for Heyzap's mediation internals: lets one holder at a time load an ad of one kind.
package com.heyzap.common.concurrency;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ScheduledExecutorService;

public final class AdLoader {
    private final ScheduledExecutorService scheduler;
    private final Deque<SettableFuture<Void>> holders = new ArrayDeque<>();

    public AdLoader(ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * The returned future is set once every earlier holder has given the loader back; a Completion bound to it
     * (Futures.bind) gives it back, or drops the wait.
     */
    public synchronized SettableFuture<Void> acquire() {
        SettableFuture<Void> hold = SettableFuture.create();
        hold.release = () -> release(hold);
        holders.add(hold);
        if (holders.size() == 1) grant(hold);
        return hold;
    }

    private synchronized void release(SettableFuture<Void> hold) {
        boolean current = holders.peek() == hold;
        holders.remove(hold);
        if (current && !holders.isEmpty()) grant(holders.peek());
    }

    private void grant(SettableFuture<Void> hold) {
        scheduler.execute(() -> hold.set(null));
    }
}
