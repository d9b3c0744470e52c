package com.mivorio.dev648448.app713859;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Settings screen that hosts MivorioPreferencesFragment under a toolbar with an up button, and
 * reports its start and stop to Analytics.
 */
public class MivorioPreferencesActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // preferences_layout must contain pref_content for the fragment, and may contain toolbar.
        this.setContentView(R.layout.preferences_layout);

        // create the fragment that will populate our preferences content view
        this.getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.pref_content, new MivorioPreferencesFragment())
            .commit();

        // setup our toolbar
        this.toolbar = this.findViewById(R.id.toolbar);
        // Without a toolbar in the layout, the activity falls back to whatever support action bar
        // the theme supplies.
        if (this.toolbar != null)
        {
            this.setSupportActionBar(this.toolbar);
        }

        // get the action bar, if it exists
        ActionBar ab = this.getSupportActionBar();
        if (ab != null)
        {
            ab.show();
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(R.string.options_menu_preferences);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up closes the screen; the item is still passed to the superclass, and its result is
        // returned.
        if (item.getItemId() == android.R.id.home)
        {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Paired with Analytics.onActivityStop in onStop, so each visible period is reported under
        // "Settings".
        Analytics.onActivityStart(this, "Settings");
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        Analytics.onActivityStop(this);
    }
}
