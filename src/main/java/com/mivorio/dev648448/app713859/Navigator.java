/*
 * Wraps a screen start in a Runnable and passes it to the interstitial helper's showOrQueue,
 * rather than starting the activity directly.
 */
package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens, paced by the interstitial helper.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        AdManager.getInterstitialHelper().showOrQueue(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
