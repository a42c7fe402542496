// Stand-in for Heyzap's mediation internals: the context the host hands an adapter, and its activity if it is one.
package com.heyzap.mediation.adapter;

import android.app.Activity;
import android.content.Context;

public final class ContextReference {
    public final Context context;
    public final Activity activity;

    public ContextReference(Context context) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
    }
}
