/*
 * Robolectric tests for the full-screen viewer, which pages through the photo arrays with a
 * ViewPager. start builds it from an ACTION_VIEW intent with an optional index_position extra.
 * page gets a position's fragment view through the pager adapter, and tap fires a toolbar menu
 * item through onOptionsItemSelected. The tests cover titles, captions and decoded bitmaps per
 * page, the caption toggle across live pages and recreation, the default first page, the home
 * button, and the photo's aspect-ratio measuring.
 */
package com.mivorio.dev648448.app713859;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    static ActivityController<Gallery116880_Content> start(Integer index) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // A null index leaves the extra out, which exercises the viewer's default position.
        if (index != null) i.putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery116880_Content.class, i).setup();
    }

    static View page(Gallery116880_Content a, int pos) {
        // Casts the adapter's item at pos to a support Fragment and returns its view.
        return ((Fragment) a.pager.getAdapter().instantiateItem(a.pager, pos)).getView();
    }

    static View page(Gallery116880_Content a) {
        return page(a, a.pager.getCurrentItem());
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void tap(Gallery116880_Content a, int id) {
        // The item is looked up in the toolbar's menu, so the id must be inflated there.
        a.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id));
    }

    /**
     * vis is a View visibility constant such as VISIBLE or GONE; title and caption must both match
     * it on every page.
     */
    static void assertCaptions(int vis, View... pages) {
        for (View p : pages) {
            assertEquals(vis, p.findViewById(R.id.photo_title).getVisibility());
            assertEquals(vis, p.findViewById(R.id.photo_caption).getVisibility());
        }
    }

    @Test
    public void browsesPhotosWithCaptions() throws Exception {
        Gallery116880_Content a = start(2).get();
        // Lets the bitmap load finish before the image is compared.
        TestUtil.idle();
        String[] files = a.getResources().getStringArray(R.array.Gallery116880_photo_files);
        assertEquals(files.length, a.pager.getAdapter().getCount());
        assertEquals(2, a.pager.getCurrentItem());
        View p = page(a);
        assertEquals(a.getResources().getStringArray(R.array.Gallery116880_photo_titles)[2], text(p, R.id.photo_title));
        assertEquals(a.getResources().getStringArray(R.array.Gallery116880_photo_captions)[2], text(p, R.id.photo_caption));
        AspectRatioImageView photo = (AspectRatioImageView) p.findViewById(R.id.photo);
        // sameAs compares size, config and pixels against a direct decode of the same asset.
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(
                a.getAssets().open("Gallery116880/gallery_713859_648448_116880/" + files[2]))));
        // Scrolls to page 3, then idles so its title is bound before reading it.
        a.pager.setCurrentItem(3);
        TestUtil.idle();
        assertEquals(a.getResources().getStringArray(R.array.Gallery116880_photo_titles)[3], text(page(a), R.id.photo_title));
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreate() throws Exception {
        ActivityController<Gallery116880_Content> c = start(1);
        Gallery116880_Content a = c.get();
        tap(a, R.id.captions);
        // The toggle must reach pages 0, 1 and 2, not only the current page 1.
        assertCaptions(View.GONE, page(a, 0), page(a, 1), page(a, 2));
        tap(a, R.id.captions);
        assertCaptions(View.VISIBLE, page(a, 0), page(a, 1), page(a, 2));
        // The third tap leaves captions hidden, and recreate must keep that state.
        tap(a, R.id.captions);
        a = c.recreate().get();
        TestUtil.idle();
        assertCaptions(View.GONE, page(a));
        // Page 3 is created after recreation, so newly built pages must also start with captions
        // hidden.
        a.pager.setCurrentItem(3, false);
        TestUtil.idle();
        assertCaptions(View.GONE, page(a));
    }

    @Test
    public void opensFirstPageWithoutIndexAndHomeFinishes() {
        Gallery116880_Content a = start(null).get();
        assertEquals(0, a.pager.getCurrentItem());
        assertFalse(a.isFinishing());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void photoKeepsItsRatioWhereTheHeightIsUnbounded() {
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.photo_viewer_page, null);
        AspectRatioImageView photo = (AspectRatioImageView) page.findViewById(R.id.photo);
        photo.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Exact width 300 with an unbounded height: the 200x100 bitmap has a 2:1 ratio, so height
        // = 300 * 100 / 200 = 150.
        photo.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, photo.getMeasuredWidth());
        assertEquals(150, photo.getMeasuredHeight());
    }
}
