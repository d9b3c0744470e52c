package com.mivorio.dev648448.app713859;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;

/**
 * Fills the settings screen from R.xml.preferences and reports changes to the analytics switch to
 * Analytics.
 */
public class MivorioPreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        // When Analytics is disabled, no preferences are loaded and the screen stays empty.
        if (Analytics.isEnabled())
        {
            // load preferences from XML
            this.addPreferencesFromResource(R.xml.preferences);

            // attach a change listener to the analytics preference
            final Preference analyticsPref = this.findPreference("enable_analytics");
            if (analyticsPref != null)
            {
                if (PreferenceManager.getDefaultSharedPreferences(this.getActivity()) != null)
                {
                    // Preference calls this before it stores the new value, so Analytics is
                    // notified first; returning true lets the change be saved.
                    analyticsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                            Analytics.onSettingsChanged();
                            return true;
                        }
                    });
                }
            }

        }

    }

}
