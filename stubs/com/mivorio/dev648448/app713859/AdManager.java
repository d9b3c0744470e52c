package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service. No ad network is part of the app: it serves no banner and loads no
 * interstitial; it only hides the banner slot of a screen that hides its ads.
 */
public final class AdManager {

    private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    private AdManager() {
    }

    static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdOptions.BannerSlot slot) {
        if (layout != null && activity instanceof MivorioActivity && ((MivorioActivity) activity).isAdsHidden()) {
            layout.setVisibility(View.GONE);
        }
    }

    public static void loadInterstitial() {
    }

    public static void onActivityCreated() {
    }
}
