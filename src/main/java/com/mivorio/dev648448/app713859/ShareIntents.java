/*
 * Builds a chooser around a plain-text ACTION_SEND whose subject is the app's label and whose text
 * is that label followed by a market link to this package.
 */
package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.content.Intent;

/**
 * Intents that share the app itself.
 */
public final class ShareIntents {

    private ShareIntents() {
    }

    public static Intent createShareIntent(Activity activity) {
        String label = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, label);
        intent.putExtra(Intent.EXTRA_TEXT, label + " market://details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
