/*
 * Starts an ad request and arms a timeout on the main thread. execute resets the finished flag,
 * stores the callback and parameters, posts a delayed message and then calls launch. When that
 * message arrives while finished is still false, the callback gets a timeout result.
 */
package ads.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import base.BaseAsyncTask;
import base.RequestModel;

import java.util.Map;

/**
 * Represents a request to an ad provider that can be timed out
 */
public abstract class TimedAdRequest<V extends RequestModel> extends BaseAsyncTask<Boolean, com.fyber.exceptions.a_2> {

    private boolean finished;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // the provider did not answer in time
            if (message.what == 2 && !finished) {
                // Set before notifying, so a later timeout message does not report again.
                finished = true;
                // A timeout result passes null id and network data, with the stored parameters as
                // extras.
                listener.onResult(null, "timeout", null, params);
            }
            return true;
        }
    });

    private ResultCallback listener;

    private Map<String, String> params;

    public abstract void launch(Activity activity);

    public final void execute(Activity activity, ResultCallback listener, Map<String, String> params) {
        finished = false;
        this.listener = listener;
        this.params = params;
        // timeout
        handler.sendEmptyMessageDelayed(2, 4500);
        launch(activity);
    }

}
