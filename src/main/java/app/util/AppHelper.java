/*
 * Static helpers for the rest of the app, sharing one lazily cached default SharedPreferences
 * across all typed save and get methods. Other methods launch intents: opening links built from
 * decoded prefixes, launching an installed app or falling back to a browser or package link, and
 * sending a feedback email through a chooser. Formatting helpers turn milliseconds and doubles
 * into strings using decoded patterns. Environment checks read system properties, network
 * interface names and installed packages. The public int arrays are drawable state sets.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.altarel.cash.free.icash.CashApp;
import com.altarel.cash.free.icash.R;

import strings.StringDecoder;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class AppHelper {

    /**
     * Set once from the first non-null context passed to any save or get method below, then reused
     * by all of them and never reset, so later contexts only serve as a null check.
     */
    private static SharedPreferences prefs;

    /**
     * A null context drops the write silently; apply() commits in memory at once and writes to
     * disk asynchronously, and the other save methods follow the same pattern.
     */
    public static void saveInt(Context context, String prefName, int value) {
        if (context == null) {
            return;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        prefs.edit().putInt(prefName, value).apply();
    }

    public static void saveLong(Context context, String prefName, long value) {
        if (context == null) {
            return;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        prefs.edit().putLong(prefName, value).apply();
    }

    public static void saveString(Context context, String prefName, String value) {
        if (context == null) {
            return;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        prefs.edit().putString(prefName, value).apply();
    }

    public static void saveBoolean(Context context, String prefName, boolean value) {
        if (context == null) {
            return;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        prefs.edit().putBoolean(prefName, value).apply();
    }

    /**
     * With a null context the default is returned without creating the cache; the other getters
     * behave the same.
     */
    public static int getInt(Context context, String prefName, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getInt(prefName, defaultValue);
    }

    public static long getLong(Context context, String prefName, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getLong(prefName, defaultValue);
    }

    public static String getString(Context context, String prefName, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getString(prefName, defaultValue);
    }

    /**
     * The Boolean default is unboxed when passed to SharedPreferences.getBoolean, so it needs a
     * non-null value whenever context is non-null.
     */
    public static Boolean getBoolean(Context context, String prefName, Boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getBoolean(prefName, defaultValue);
    }

    /**
     * Replaces every match of the pattern with a space and trims the result.
     * @param text
     * @return The cleaned String, or an empty String for empty input.
     */
    public static String replaceWithSpace(final String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The decoded string is a regular expression for replaceAll, and trim() then strips
        // leading or trailing spaces, including ones the replacement produced at the ends.
        return text.replaceAll(StringDecoder.decode(new byte[0], ""), " ").trim();
    }


    /**
     * Reads four JVM system properties whose keys come from StringDecoder; the value itself is not
     * inspected, only whether it is set.
     */
    public static boolean isProxy() {
        Properties props = System.getProperties();

        String firstProxyProperty = props.getProperty(StringDecoder.decode(new byte[0], ""));
        String secondProxyProperty = props.getProperty(StringDecoder.decode(new byte[0], ""));

        String thirdProxyProperty = props.getProperty(StringDecoder.decode(new byte[0], ""));
        String fourthProxyProperty = props.getProperty(StringDecoder.decode(new byte[0], ""));

        // True as soon as any one of the four properties is non-null, even if it is empty.
        if ((firstProxyProperty != null) || (secondProxyProperty != null) || (thirdProxyProperty != null) || (fourthProxyProperty != null)) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether any network interface name matches one of the known names.
     */
    public static boolean hasMatchingInterface() {
        try {
            // Takes a snapshot of the interfaces; each name is tested with two substring checks
            // and one exact match, and the first hit returns true.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // A null name becomes the empty string so contains and equals below cannot throw.
                String intfName = networkInterface.getName() == null ? "" : networkInterface.getName();
                if (intfName.contains(StringDecoder.decode(new byte[0], ""))
                        || intfName.equals(StringDecoder.decode(new byte[0], ""))
                        || intfName.contains(StringDecoder.decode(new byte[0], ""))) {
                    return true;
                }

            }
            return false;
        } catch (SocketException ex) {
            // On SocketException only a log line is written and the method falls through to false.
            Log.e(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], ""));
        }

        return false;
    }

    /**
     * Builds the target from uriPrefix plus the package name; only ActivityNotFoundException
     * triggers the retry with a second decoded prefix, and an exception from the retry propagates
     * to the caller.
     */
    public static void openPackageLink(Context context, String packageName) {
        try {
            context.startActivity(new Intent(StringDecoder.decode(new byte[0], ""),
                    Uri.parse(uriPrefix + packageName)));
        } catch (ActivityNotFoundException e) {
            // nothing handles the first address, so fall back to the second one
            context.startActivity(new Intent(StringDecoder.decode(new byte[0], ""),
                    Uri.parse(StringDecoder.decode(new byte[0], "") + packageName)));
        }
    }

    /**
     * Static fields and static blocks run in source order at class load, so this is already
     * replaced by the decoded value before any method runs.
     */
    private static String uriPrefix = "";

    static {

        uriPrefix = StringDecoder.decode(new byte[0], "");

    }

    /**
     * Package whose handler openPackageLinkWithSuffix pins as the intent component when it
     * resolves.
     */
    private static String preferredPackage = "";


    static {

        preferredPackage = StringDecoder.decode(new byte[0], "");

    }

    /**
     * The suffix comes from this app's own package: the first four characters are cut when longer
     * than four, then dots become underscores, e.g. "com.example.app" gives "example.app" and then
     * "example_app".
     */
    public static void openPackageLinkWithSuffix(Context context, String packageName) {
        String packagename = context.getPackageName();
        if (packagename.length() > 4) {
            packagename = packagename.substring(4, packagename.length());
        }
        packagename = packagename.replace('.', '_');

        // A null packageName makes the target this app's unmodified package name with no suffix;
        // otherwise it is packageName, a decoded separator, then the suffix.
        String target = packageName == null ? context.getPackageName() : packageName + StringDecoder.decode(new byte[0], "") + packagename;

        final Intent intent = new Intent(StringDecoder.decode(new byte[0], ""),
                Uri.parse(uriPrefix + target));

        // NEW_TASK lets this start from a non-activity context; CLEAR_TOP and RESET_TASK_IF_NEEDED
        // reuse an existing task of the handler.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // prefer the handler from the preferred package when it is installed
        List<ResolveInfo> resolvedActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        // The loop does not break, so if several entries match the last one wins; with no match
        // the component stays unset and the system picks the handler.
        for (ResolveInfo resolvedIntent : resolvedActivities) {
            if (TextUtils.equals(resolvedIntent.activityInfo.applicationInfo.packageName, preferredPackage)) {
                intent.setComponent(new ComponentName(
                        resolvedIntent.activityInfo.applicationInfo.packageName,
                        resolvedIntent.activityInfo.name));
            }
        }
        // ActivityNotFoundException is not caught here, unlike openPackageLink.
        context.startActivity(intent);
    }


    //Launch 3rd party app if possible
    public static void launchAppOrFallback(final Context context, String packageName, String fallbackUrl) {

        // Null when the package is not installed or has no launcher activity, which selects the
        // fallback branch.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);


        if (launchIntent != null) {
            context.startActivity(launchIntent);//null pointer check in case package name was not found
        } else {
            //fall back to the given url, or to the package link if no url is set
            if (fallbackUrl != null) {
                openInBrowser(context, fallbackUrl);
            } else {
                // With no URL the package link is opened, whose second prefix is tried if the
                // first has no handler.
                openPackageLink(context, packageName);
            }
        }
    }


    /**
     * Failures never reach the caller: both a missing handler and any exception end in the same
     * short toast.
     */
    public static void openInBrowser(final Context context, String url) {
        try {
            Intent browserIntent = new Intent();
            // Only the CashApp context, which is not an activity, gets NEW_TASK, which a start
            // from outside an activity requires.
            if (context instanceof CashApp) {
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            browserIntent.setAction(StringDecoder.decode(new byte[0], ""));
            browserIntent.setData(Uri.parse(url));
            //if there are some apps exist in phone to open url
            if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                browserIntent.resolveActivity(context.getPackageManager());
                // The chooser intent is what gets started, so addFlags copies the browser intent's
                // flags onto it; otherwise NEW_TASK would be lost.
                context.startActivity(
                        Intent.createChooser(browserIntent, context.getString(R.string.choose_browser)).addFlags(browserIntent.getFlags())
                );
            } else {
                Toast.makeText(
                        context.getApplicationContext(),
                        context.getString(R.string.download_browser),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(
                    context.getApplicationContext(),
                    context.getString(R.string.download_browser),
                    Toast.LENGTH_SHORT).show();
        }

    }

    //send email feedback
    public static void sendFeedbackEmail(Activity context, String notes, String email, String android) {

        Intent intent = new Intent(StringDecoder.decode(new byte[0], ""));
        intent.setType(StringDecoder.decode(new byte[0], ""));
        intent.putExtra(StringDecoder.decode(new byte[0], ""), new String[]{
                context.getString(R.string.company_email)
        });
        String app_name = context.getString(R.string.app_name);
        String version = getAppVersionName(context);

        intent.putExtra(
                StringDecoder.decode(new byte[0], ""),
                String.format(context.getString(R.string.email_title), app_name + " " + version)
        );

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        String content = String.format(
                context.getString(R.string.email_content),
                notes,
                email,
                Build.MANUFACTURER + "  " + Build.MODEL,
                Build.VERSION.RELEASE + "", android
        );
        intent.putExtra(StringDecoder.decode(new byte[0], ""), content);
        // A chooser is shown so the user picks the mail app; an ActivityNotFoundException is not
        // caught.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback)));
    }


    // get version app name
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * A new SimpleDateFormat is built on each call, so no formatter is shared across threads; the
     * Long is accepted by format(Object) as epoch milliseconds in the default time zone.
     */
    public static String formatDate(final long millis) {
        final SimpleDateFormat sdf = new SimpleDateFormat(
                StringDecoder.decode(new byte[0], "")
        );
        return sdf.format(millis);
    }


    /**
     * Splits whole seconds into hours, minutes and seconds, e.g. 3,725,000 ms gives 3725 s, then 1
     * h with 125 left, then 2 min and 5 s. With hours the output holds hours and minutes only;
     * without, minutes and seconds only, so hours are dropped there.
     */
    public static String formatDuration(final long millis, boolean withHours) {
        int seconds = (int) (millis / 1000);
        int hours = 0;
        int minutes = 0;

        if (60 * 60 <= seconds) {
            hours = seconds / (60 * 60);
            seconds -= (hours * 60 * 60);
        }
        if (60 <= seconds) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }
        // Negative input fails both range checks, so hours and minutes stay 0 and only seconds
        // needs clamping to 0.
        if (seconds < 0) {
            seconds = 0;
        }

        StringBuilder builder = new StringBuilder();
        if (withHours) {
            if (hours < 10) {
                builder.append(StringDecoder.decode(new byte[0], ""));
                builder.append(hours);
                builder.append(StringDecoder.decode(new byte[0], ""));
            } else {
                builder.append(hours);
                builder.append(StringDecoder.decode(new byte[0], ""));
            }

            if (minutes < 10) {
                builder.append(StringDecoder.decode(new byte[0], ""));
                builder.append(minutes);
            } else {
                builder.append(minutes);
            }
        } else {
            if (minutes < 10) {
                builder.append(StringDecoder.decode(new byte[0], ""));
                builder.append(minutes);
                builder.append(StringDecoder.decode(new byte[0], ""));
            } else {
                builder.append(minutes);
                builder.append(StringDecoder.decode(new byte[0], ""));
            }

            if (seconds < 10) {
                builder.append(StringDecoder.decode(new byte[0], ""));
                builder.append(seconds);
            } else {
                builder.append(seconds);
            }
        }

        return builder.toString();
    }


    /**
     * A new DecimalFormat per call with a decoded pattern and default locale symbols.
     */
    public static String formatDecimal(final double d) {
        final DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[0], ""));
        return df.format(d);
    }


    /**
     * Attribute id arrays for matching drawable states; an empty set matches any state.
     */
    public static int[] emptyStateSet = new int[0];


    public static int[] pressedEnabledStateSet = new int[]{
            android.R.attr.state_pressed,
            android.R.attr.state_enabled
    };

    public static int[] pressedStateSet = new int[]{
            android.R.attr.state_pressed
    };


    public static int[] selectedStateSet = new int[]{
            android.R.attr.state_selected
    };

    public static int[] checkedStateSet = new int[]{
            android.R.attr.state_checked
    };

    /**
     * A negated attribute id means the state must be absent, so this matches views that are not
     * enabled.
     */
    public static int[] disabledStateSet = new int[]{
            -android.R.attr.state_enabled
    };

    public static int[] enabledStateSet = new int[]{
            android.R.attr.state_enabled
    };

    /**
     * Null or empty names return false without querying the package manager; both the found and
     * not-found outcomes are logged at error level.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            Log.e(StringDecoder.decode(new byte[0], ""), applicationInfo.toString());
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(StringDecoder.decode(new byte[0], ""), e.toString());
            return false;
        }
    }
}
