// Stand-in for the Fyber SDK's start builder, under the scrambled name the code imports.
package taskmanager;

import android.app.Activity;

public final class TaskManagerProvider {
    private TaskManagerProvider() {
    }

    public static TaskManagerProvider create(String appId, Activity activity) {
        return new TaskManagerProvider();
    }

    public TaskManagerProvider setUid(String userId) {
        return this;
    }

    public TaskManagerProvider setEventName(String name) {
        return this;
    }

    public void start() {
    }
}
