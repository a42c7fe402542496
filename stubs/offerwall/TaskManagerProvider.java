// Stand-in for the Fyber SDK's start builder, under the second scrambled name the code imports.
package offerwall;

import android.app.Activity;

public final class TaskManagerProvider {
    private TaskManagerProvider() {
    }

    public static TaskManagerProvider create(String appId, Activity activity) {
        return new TaskManagerProvider();
    }

    public TaskManagerProvider setUserId(String userId) {
        return this;
    }

    public TaskManagerProvider setSource(String source) {
        return this;
    }

    public void start() {
    }
}
