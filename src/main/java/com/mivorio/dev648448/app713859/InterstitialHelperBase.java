package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base class for interstitial ads to handle specific features such as queueing tasks or state.
 *
 */
public abstract class InterstitialHelperBase {

	// Action to run once the ad flow allows it.
	private Runnable pendingAction;
	// Set while a paused audio item should be captured by the receiver.
	static boolean audioPending = false;
	static AudioItem pendingAudio;
	// Receiver for audio broadcasts.
	static AudioServiceReceiver audioReceiver;

	boolean adsEnabled = true;

	// Run the pending action and clear it.
	private void runPendingAction() {
		// Cleared after running, so each queued action runs at most once.
		if(pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}
	// Holds a context reference for the app.
	static Context appContext;

	// Gets the current state of the ad
	protected abstract int getAdState();

	// Stores the action and returns a success flag (true if an ad is loaded, otherwise false).
	// Verifies the state and handles actions if required.
	public final boolean showOrQueue(Runnable action) {
		// Store the action to be run later.
		pendingAction = action;
		// IMMEDIATE runs the action now; pendingAction is then null, so the check below cannot run
		// it a second time.
		if (getAdState() == AdState.IMMEDIATE) {
			runPendingAction();
			AdManager.loadInterstitial();
		}
		// Check the load state
		boolean isLoaded = isLoaded();
		// An unloaded ad or AFTER_LOAD_CHECK runs the action now. Otherwise the action waits for
		// onActivityStopped or onActivityDestroyed, depending on the state. The return value
		// reports isLoaded either way.
		if (!isLoaded || getAdState() == AdState.AFTER_LOAD_CHECK) {
			runPendingAction();
			AdManager.loadInterstitial();
		}

		// Set return value
		return isLoaded;
	}

	// Receiver to handle the main audio broadcasts events that are sent.
	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Check for a valid action that should be supported.
			if (intent != null && "".equals(intent.getAction())) {
				// Name of an audio action.
				String actionName = intent.getStringExtra("");
				// Switch over the action.
				switch (AudioConstants.AudioAction.valueOf(actionName)) {
					case Paused: {
						if (!audioPending)
							break;
						else {
							// Captures one item each time audioPending is set; later Paused
							// broadcasts are ignored until it is set again.
							pendingAudio = intent.getParcelableExtra("");
							audioPending = false;
							break;
						}
					}
				}
			}
		}
	}

	protected abstract boolean isReady();

	// Returns true if an ad is loaded.
	protected abstract boolean isLoaded();
	// Dummy implementation.
	protected void onActivityStarted(Activity activity) {}

	protected final void onActivityStopped() {
		// Check the current state
		if(getAdState() == AdState.ON_STOP || getAdState() == AdState.ON_STOP_OR_DESTROY)
			runPendingAction();

		// Starts a new interstitial load on every stop, whether or not the action ran.
		AdManager.loadInterstitial();
	}

	protected final void onActivityDestroyed() {
		if(getAdState() == AdState.ON_STOP_OR_DESTROY)
			runPendingAction();

		AdManager.loadInterstitial();
	}

	protected abstract boolean canShowAd(Activity activity);
}
