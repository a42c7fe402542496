// Stand-in for Heyzap's mediation internals: what a shown ad reports back (display, close, click, reward).
package com.heyzap.common.lifecycle;

import com.heyzap.common.concurrency.SettableFuture;

public class AdEvents {
    public final SettableFuture<AdEvent> displayEvent = SettableFuture.create();
    public final SettableFuture<Boolean> closeEvent = SettableFuture.create();
    public final SettableFuture<Boolean> clickEvent = SettableFuture.create();
    public final SettableFuture<Boolean> incentiveEvent = SettableFuture.create();
}
