// Stand-in for the Fyber SDK's rewarded video request, under the scrambled name the code imports: always fills,
// with an intent for the stand-in video screen.
package rewardad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class RewardAdLoader {
    private final RewardAdListener listener;

    private RewardAdLoader(RewardAdListener listener) {
        this.listener = listener;
    }

    public static RewardAdLoader load(RewardAdListener listener) {
        return new RewardAdLoader(listener);
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdAvailable(new Intent(activity, RewardAdActivity.class)));
    }
}
