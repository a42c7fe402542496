package ads.request;

import android.app.Activity;
import android.os.Handler;

import base.BaseAsyncTask;
import base.RequestModel;

import java.util.Map;

/**
 * Represents a request to an ad provider that can be timed out
 */
public abstract class TimedAdRequest<V extends RequestModel> extends BaseAsyncTask<Boolean, com.fyber.exceptions.a_2> {

    private boolean finished;

    private Handler handler;

    private ResultCallback listener;

    private Map<String, String> params;

    public abstract void launch(Activity activity);

    public final void execute(Activity activity, ResultCallback listener, Map<String, String> params) {
        // Reset on every execute so a reused request starts out unfinished.
        finished = false;
        this.listener = listener;
        this.params = params;
        // timeout
        handler.sendEmptyMessageDelayed(2, 4500);
        launch(activity);
    }

}
