/*
 * Reads screen facts from a context's resources: whether the size class is large or bigger, and
 * the display width in pixels.
 */
package com.mivorio.dev648448.app713859;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts used to lay out grids.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout, so XLARGE also counts as large.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
