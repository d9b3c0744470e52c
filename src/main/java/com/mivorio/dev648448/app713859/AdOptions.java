package com.mivorio.dev648448.app713859;

/**
 * Where an ad may be shown.
 */
public final class AdOptions {

    private AdOptions() {
    }

    public enum BannerSlot {
        CONTENT
    }
}
