package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

/**
 * The app's configuration and the options menu items every screen shares.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static int getConfigId(Context context) {
        return context.getResources().getInteger(R.integer.config_id);
    }

    /**
     * Handles the app-wide menu items; answers false for an item that is not one of them.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.preferences) {
            activity.startActivity(new Intent(activity, MivorioPreferencesActivity.class));
            return true;
        }
        return false;
    }
}
