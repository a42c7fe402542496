// Stand-in for the Heyzap SDK's screen that shows the Fyber offerwall: a plain "Offers" screen; it reports shown when
// it opens and hidden when it closes.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FyberOfferWallWrapperActivity extends Activity {
    private static StatusListener statusListener;

    public interface StatusListener {
        void onShow();

        void onHide();

        void onFailedToShow();
    }

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Offers");
        view.setGravity(Gravity.CENTER);
        setContentView(view);
        if (statusListener != null) statusListener.onShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusListener != null) statusListener.onHide();
    }
}
