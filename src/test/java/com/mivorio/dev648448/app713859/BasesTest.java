/*
 * Robolectric tests of shared base code. They cover a dashboard subclass whose action bar and
 * class list are set through static fields, the span a ColumnGridLayoutManager picks on normal and
 * large screens, the interstitial helper's audio receiver, and the Glide module declared in the
 * manifest.
 */
package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasesTest {

    /**
     * Test dashboard whose hide flag and class names come from static fields, because Robolectric
     * builds the activity by reflection and cannot pass it arguments.
     */
    public static class Dash extends DashboardActivity {
        static boolean hide;
        static String[] names;
        public String[] getActivityClassNames() {
            // A null list falls back to the app's own class-name array.
            return names != null ? names : getResources().getStringArray(R.array.activity_000_classes);
        }
        protected String getScreenName() { return "Dash"; }
        protected String getScreenTitle() { return "Dash"; }
        protected boolean isAdsHidden() { return true; }
        protected boolean isHomeEnabled() { return false; }
        protected void setLayout() { setContentView(R.layout.photo_index_main); }
        protected boolean shouldHideActionBar() { return hide; }
        protected boolean shouldShowAds() { return false; }
        /**
         * A fixed AppCompat theme, so the support action bar works whatever the manifest gives
         * this class.
         */
        public int getThemeResId() {
            return android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar;
        }
    }

    /**
     * The statics are set before the build because the assertions on the built activity depend on
     * them; they stay set afterwards. An empty names argument means null, which selects the
     * resource list.
     */
    static Dash dash(boolean hide, String... names) {
        Dash.hide = hide;
        Dash.names = names.length > 0 ? names : null;
        return Robolectric.buildActivity(Dash.class).setup().get();
    }

    @Test
    public void dashboardShareBarAndIndex() {
        Dash d = dash(false);
        // With the resource list, no entry is selected for this test class.
        assertEquals(-1, d.selectedIndex);
        assertTrue(d.getSupportActionBar().isShowing());
        // The share item must be handled and must start a chooser that wraps the plain-text send
        // built by ShareIntents.
        assertTrue(d.onOptionsItemSelected(SettingsAnalyticsTest.item(d, R.id.share)));
        Intent c = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertEquals("text/plain", s.getType());
        assertTrue(s.getStringExtra(Intent.EXTRA_TEXT).startsWith(d.getString(R.string.app_name)));

        String me = "BasesTest$Dash";
        // The dashboard's own name sits at indices 1 and 2, and the first of them, 1, is selected.
        assertEquals(1, dash(false, "Gallery116880", me, me).selectedIndex);
        // hide=true must hide the action bar; a list holding only this class's name still gives
        // -1.
        d = dash(true, me);
        assertFalse(d.getSupportActionBar().isShowing());
        assertEquals(-1, d.selectedIndex);
    }

    /**
     * Builds a RecyclerView with a 3-column ColumnGridLayoutManager, lets the main looper lay it
     * out, and returns the span the manager settled on.
     */
    static int span() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView r = new RecyclerView(a);
        ColumnGridLayoutManager m = new ColumnGridLayoutManager(a, 3);
        r.setLayoutManager(m);
        // The view is three display widths wide and 100 px tall.
        a.setContentView(r, new ViewGroup.LayoutParams(3 * a.getResources().getDisplayMetrics().widthPixels, 100));
        // Idling the main looper runs the pending layout, and the assertion checks that the view
        // was really measured.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(r.getWidth() > 0);
        return m.getSpanCount();
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-large")
    public void gridRaisesSpanOnLargeScreen() {
        // A large screen turns the base span of 3 into 9.
        assertEquals(9, span());
    }

    @Test
    public void gridKeepsSpanOnNormalScreen() {
        // A normal screen keeps the base span of 3.
        assertEquals(3, span());
    }

    @Test
    public void audioReceiverStoresOnlyWhilePending() {
        // The item created from a null parcel is the one held before each broadcast.
        AudioItem held = AudioItem.CREATOR.createFromParcel(null);
        // The extra's value is the name of AudioAction.Paused.
        Intent i = new Intent("").putExtra("", "Paused");
        InterstitialHelperBase.pendingAudio = held;
        InterstitialHelperBase.audioPending = false;
        // With audioPending false, the receiver must leave pendingAudio untouched.
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), i);
        assertSame(held, InterstitialHelperBase.pendingAudio);
        InterstitialHelperBase.audioPending = true;
        // With audioPending true, the receiver must replace pendingAudio and clear the flag.
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), i);
        assertNotSame(held, InterstitialHelperBase.pendingAudio);
        assertFalse(InterstitialHelperBase.audioPending);
    }

    @Test
    public void glideModulePrefersArgb8888() throws Exception {
        // Exactly one manifest-declared module, the app's GlideConfiguration, is expected.
        List<GlideModule> mods = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        assertEquals(1, mods.size());
        assertTrue(mods.get(0) instanceof GlideConfiguration);
        GlideBuilder b = new GlideBuilder(RuntimeEnvironment.getApplication());
        mods.get(0).applyOptions(RuntimeEnvironment.getApplication(), b);
        // The private field is read by reflection to see what applyOptions set.
        Field f = GlideBuilder.class.getDeclaredField("decodeFormat");
        f.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, f.get(b));
    }
}
