package com.mivorio.dev648448.app713859;

/**
 * Names of the audio service's broadcasts.
 */
public final class AudioConstants {

    private AudioConstants() {
    }

    public enum AudioAction {
        Paused
    }
}
