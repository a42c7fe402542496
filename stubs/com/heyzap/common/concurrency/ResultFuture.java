// Stand-in for Heyzap's mediation internals: the result future of the older adapter generation.
package com.heyzap.common.concurrency;

public class ResultFuture<V> extends SettableFuture<V> {
    public static <V> ResultFuture<V> create() {
        return new ResultFuture<>();
    }
}
