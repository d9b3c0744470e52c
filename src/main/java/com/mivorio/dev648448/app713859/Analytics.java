package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reports screens and events. No analytics service is part of the app: each report goes to the
 * Android log under TAG, while analytics is on for the app and the user has left it ticked.
 */
public final class Analytics {

    static final String TAG = "Analytics";
    static final String PREF_ENABLE_ANALYTICS = "enable_analytics";

    private static final Map<Activity, String> screenNames = new WeakHashMap<Activity, String>();
    private static final Map<Activity, Long> startTimes = new WeakHashMap<Activity, Long>();
    // The user's choice, read from the stored preference at the next report after a change.
    private static Boolean userEnabled;

    private Analytics() {
    }

    public static boolean isEnabled() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.analytics_enabled);
    }

    private static boolean isReporting() {
        if (!isEnabled()) {
            return false;
        }
        if (userEnabled == null) {
            userEnabled = PreferenceManager.getDefaultSharedPreferences(MivorioApplication.getInstance())
                    .getBoolean(PREF_ENABLE_ANALYTICS, true);
        }
        return userEnabled;
    }

    public static void onSettingsChanged() {
        userEnabled = null;
    }

    public static void onActivityStart(Activity activity, String screenName) {
        screenNames.put(activity, screenName);
        startTimes.put(activity, SystemClock.elapsedRealtime());
        if (isReporting()) {
            Log.i(TAG, "screen start: " + screenName);
        }
    }

    public static void onActivityStop(Activity activity) {
        String screenName = screenNames.remove(activity);
        Long start = startTimes.remove(activity);
        if (screenName != null && isReporting()) {
            Log.i(TAG, "screen stop: " + screenName + ", visible " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    public static void logEvent(String category, String action, String label) {
        if (isReporting()) {
            Log.i(TAG, "event: " + category + " / " + action + " / " + label);
        }
    }

    public static void logEvent(String category, String action) {
        if (isReporting()) {
            Log.i(TAG, "event: " + category + " / " + action);
        }
    }
}
