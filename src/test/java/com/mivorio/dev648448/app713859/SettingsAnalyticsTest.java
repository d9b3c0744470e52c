/*
 * Robolectric tests of the Settings entry and the analytics switch. The options menu opens the
 * preferences screen, its analytics checkbox starts ticked, and unticking it stores false.
 * Analytics logs screen starts, stops and events under its tag only while the box is ticked. The
 * helpers build a real options menu, find the checkbox and drain the captured log lines.
 */
package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAnalyticsTest {

    static MenuItem item(Activity a, int id) {
        // A real MenuBuilder, so the activity's own onCreateOptionsMenu adds the items that are
        // then looked up by id.
        Menu m = new MenuBuilder(a);
        a.onCreateOptionsMenu(m);
        return m.findItem(id);
    }

    static CheckBoxPreference box(MivorioPreferencesActivity s) {
        // The checkbox is found by the same key that Analytics reads, inside the fragment held in
        // pref_content.
        return (CheckBoxPreference) ((PreferenceFragmentCompat) s.getSupportFragmentManager()
                .findFragmentById(R.id.pref_content)).findPreference("enable_analytics");
    }

    static String logs() {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Analytics")) b.append(l.msg).append('\n');
        // Clearing after reading means each call returns only the lines logged since the previous
        // call.
        ShadowLog.clear();
        return b.toString();
    }

    @Test
    public void settingsScreen() {
        Gallery116880 grid = Robolectric.buildActivity(Gallery116880.class).setup().get();
        MenuItem pref = item(grid, R.id.preferences);
        assertEquals(grid.getString(R.string.options_menu_preferences), pref.getTitle().toString());
        assertTrue(grid.onOptionsItemSelected(pref));
        assertEquals(MivorioPreferencesActivity.class.getName(),
                shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

        MivorioPreferencesActivity s = Robolectric.buildActivity(MivorioPreferencesActivity.class).setup().get();
        ActionBar bar = s.getSupportActionBar();
        assertEquals(s.getString(R.string.options_menu_preferences), bar.getTitle());
        // The up arrow must be enabled, and the home click below must finish the screen.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        CheckBoxPreference p = box(s);
        assertTrue(p.isChecked());
        p.performClick();
        // The read defaults to true, so only a stored false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(s).getBoolean("enable_analytics", true));
        shadowOf(s).clickMenuItem(android.R.id.home);
        assertTrue(s.isFinishing());
    }

    @Test
    public void analyticsFollowsSetting() {
        // userEnabled is static, so it is cleared before the first report here.
        Analytics.onSettingsChanged();
        ActivityController<Gallery116880> grid = Robolectric.buildActivity(Gallery116880.class).setup();
        ActivityController<MivorioPreferencesActivity> s =
                Robolectric.buildActivity(MivorioPreferencesActivity.class).setup();
        // Stopping the grid logs its stop line together with the visible time.
        grid.pause().stop();
        String l = logs();
        // "Photo Index" and "Settings" are the screen names these two activities report.
        assertTrue(l, l.contains("screen start: Photo Index\n") && l.contains("screen start: Settings\n")
                && l.contains("screen stop: Photo Index,"));

        // After unticking, a new screen start and an event must log nothing at all.
        box(s.get()).performClick();
        Robolectric.buildActivity(Gallery116880.class).setup();
        Analytics.logEvent("Photo", "Share");
        assertEquals("", logs());

        // Ticking the box again must turn logging back on for both screens and events.
        box(s.get()).performClick();
        Robolectric.buildActivity(Gallery116880.class).setup();
        Analytics.logEvent("Photo", "Share");
        l = logs();
        assertTrue(l, l.contains("screen start: Photo Index\n") && l.contains("event: Photo / Share"));
    }
}
