package com.mivorio.dev648448.app713859;

/**
 * When an interstitial helper runs the screen start it was handed.
 */
public final class AdState {

    // At once, before the ad is looked at.
    public static final int IMMEDIATE = 0;
    // At once once the ad's load state is checked.
    public static final int AFTER_LOAD_CHECK = 1;
    // When the ad's activity stops.
    public static final int ON_STOP = 2;
    // When the ad's activity stops or is destroyed.
    public static final int ON_STOP_OR_DESTROY = 3;

    private AdState() {
    }
}
