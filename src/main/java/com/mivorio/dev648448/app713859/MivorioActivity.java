package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, toolbar, the Settings item and the analytics of each visible
 * period.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClassNames();

    protected abstract String getScreenName();

    protected abstract String getScreenTitle();

    protected abstract boolean isAdsHidden();

    protected abstract boolean isHomeEnabled();

    protected abstract void setLayout();

    /**
     * The theme the manifest gives this activity (the application's where the activity names none).
     */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeResId = getThemeResId();
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the layout up: content view, the toolbar as action bar, its title and up arrow.
     */
    protected void initActivity() {
        setLayout();

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(getScreenTitle());
            bar.setDisplayHomeAsUpEnabled(isHomeEnabled());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.preferences, Menu.NONE, R.string.options_menu_preferences);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isHomeEnabled()) {
            finish();
            return true;
        }
        return AppConfig.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.onActivityStart(this, getScreenName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.onActivityStop(this);
    }

    /**
     * Says whether a feature of a screen, named by its key, is hidden. The app has no feature that
     * hides anything, so no key hides.
     */
    public static class ActivityFeatureGate {

        public boolean isHidden(Activity activity, String featureKey) {
            return false;
        }
    }
}
