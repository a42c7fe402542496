// Stand-in for the Heyzap SDK's screen that shows a Fyber rewarded video: a plain screen with the word "Ad"; it
// reports shown and completed when it opens, and hidden when it closes.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FyberRewardedWrapperActivity extends Activity {
    private static StatusListener statusListener;

    public interface StatusListener {
        void onShow();

        void onHide();

        void onFailedToShow();

        void onComplete();

        void onIncomplete();
    }

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        setContentView(view);
        if (statusListener == null) return;
        statusListener.onShow();
        statusListener.onComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusListener != null) statusListener.onHide();
    }
}
