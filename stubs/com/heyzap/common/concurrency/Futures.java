// Stand-in for Heyzap's mediation internals: helpers over SettableFuture.
package com.heyzap.common.concurrency;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class Futures {
    private Futures() {
    }

    /** A future set, with every value, once all the given futures are set. */
    public static SettableFuture<List<Object>> allAsList(List<? extends SettableFuture<?>> futures, Executor executor) {
        SettableFuture<List<Object>> all = SettableFuture.create();
        AtomicInteger left = new AtomicInteger(futures.size());
        Runnable countDown = () -> {
            if (left.decrementAndGet() > 0) return;
            List<Object> values = new ArrayList<>();
            for (SettableFuture<?> future : futures) values.add(future.value);
            all.set(values);
        };
        if (futures.isEmpty()) all.set(new ArrayList<>());
        for (SettableFuture<?> future : futures) future.addListener(countDown, executor);
        return all;
    }

    /** Ties a loader's hold to the completion: completing it gives the loader back. */
    public static Completion bind(SettableFuture<Void> hold, Completion completion) {
        completion.done.addListener(hold.release, Runnable::run);
        return completion;
    }

    /** Sets the second future to the first one's value once that is set. */
    public static <V> void forward(SettableFuture<V> from, SettableFuture<V> to, Executor executor) {
        from.addListener(() -> to.set(from.value), executor);
    }
}
