package com.mivorio.dev648448.app713859;

import android.app.Activity;

/**
 * Stand-in interstitial helper for the ad service stand-in (AdManager): no interstitial is ever
 * loaded, so every queued screen start runs at once.
 */
final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getAdState() {
        return AdState.AFTER_LOAD_CHECK;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean canShowAd(Activity activity) {
        return false;
    }
}
