// Stand-in for Heyzap's mediation internals: a one-time signal that ends a hold (see Futures.bind).
package com.heyzap.common.concurrency;

import java.util.concurrent.Executor;

public class Completion {
    final SettableFuture<Void> done = SettableFuture.create();

    public void complete() {
        done.set(null);
    }

    /** Completes once the given future is set. */
    public void attach(SettableFuture<?> future, Executor executor) {
        future.addListener(this::complete, executor);
    }
}
