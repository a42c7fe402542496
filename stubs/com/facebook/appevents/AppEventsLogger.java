// Stands in for the Facebook SDK's AppEventsLogger: app events go to no Facebook service here.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
