/*
 * Abstract base for dashboard screens. On creation it either hides the action bar or records the
 * activity's position in the app's activity list. It then loads a content banner ad when the
 * subclass asks for one and reports the creation to AdManager. It also builds the options menu
 * with a share action and sends other menu items to AppConfig before the default handling.
 */
package com.mivorio.dev648448.app713859;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity {

    private ImageView backgroundImage;
    /**
     * Position of this activity in getActivityClassNames(), or -1 when it is not listed or not yet
     * looked up.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The position lookup is skipped when the action bar is hidden, so selectedIndex stays -1
        // in that case.
        if (this.shouldHideActionBar()) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
        else if (selectedIndex == -1) {
            // find this activity's position in the activity list
            int foundPosition = -1;
            String[] list = getActivityClassNames();
            String className = this.getClass().getName();
            String prefix = getPackageName() + ".";
            int length = list.length;
            int i = 0;
            // Entries are class names relative to the package. Setting i to length ends the loop
            // at the first match, so duplicate entries resolve to their first index.
            while (i < length) {
                if (className.equals(prefix + list[i])) {
                    foundPosition = i;
                    i = length;
                }
                i++;
            }

            selectedIndex = foundPosition;
        }

        if (this.shouldShowAds()) {
            // The layout in use must contain contentAdLayout, because the banner is placed in that
            // container.
            LinearLayout contSection = this.findViewById(R.id.contentAdLayout);
            AdManager.loadBanner(this, contSection, AdOptions.BannerSlot.CONTENT);
        }

        AdManager.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added by code after the XML menu is inflated, so it needs no entry in
        // dashboard_options_menu.
        final MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the drawables so the view no longer holds its image data once the activity is
        // destroyed.
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId())
        {
            case R.id.share:
                Intent intent = ShareIntents.createShareIntent(this);
                startActivity(intent);
                break;
            default:
                // Returns false only when neither AppConfig nor the superclass handled the item.
                if (!AppConfig.handleMenuItem(this, item) && !super.onOptionsItemSelected(item))
                {
                    result = false;
                }
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * When true, onCreate hides the support action bar, if there is one.
     */
    protected abstract boolean shouldHideActionBar();

    /**
     * When true, onCreate loads a CONTENT banner into contentAdLayout.
     */
    protected abstract boolean shouldShowAds();
}
