package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.content.Intent;

/**
 * What the Set As flow does on devices that lack part of it.
 */
public final class CompatUtils {

    private CompatUtils() {
    }

    /**
     * Whether to use the Set As chooser even below API 9, where the photo is otherwise set
     * directly; the app does not.
     */
    public static boolean forceSetAsIntent() {
        return false;
    }

    /**
     * Whether the system's wallpaper picker can take over when no app takes ACTION_ATTACH_DATA.
     */
    public static boolean hasSetAsFallback() {
        return MivorioApplication.getInstance().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0) != null;
    }

    public static void launchSetAsFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
