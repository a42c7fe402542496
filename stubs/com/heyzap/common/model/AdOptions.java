// Stand-in for Heyzap's mediation internals (older generation): one ad's options and what it reports back.
package com.heyzap.common.model;

import com.heyzap.common.concurrency.SettableFuture;

public class AdOptions {
    public int timeout;
    public final SettableFuture<AdEvent> showEvents = SettableFuture.create();
    public final SettableFuture<Boolean> rewardEvents = SettableFuture.create();
    public final SettableFuture<Boolean> closeEvents = SettableFuture.create();
    public final SettableFuture<Boolean> dismissEvents = SettableFuture.create();
    public final SettableFuture<Boolean> clickEvents = SettableFuture.create();

    public AdOptions(boolean banner) {
    }
}
