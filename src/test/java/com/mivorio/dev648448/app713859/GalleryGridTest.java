/*
 * Robolectric tests of the photo index screen and the image loader in a 360x640 dp xhdpi
 * configuration. They check the toolbar title, the spacing decoration, square cells whose bitmaps
 * match their assets' full size, cache hits, skipped missing assets, a recycled view keeping its
 * new path, cell clicks opening the viewer at the cell's index, and a banner slot that is visible
 * but empty.
 */
package com.mivorio.dev648448.app713859;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryGridTest {
    /**
     * The asset folder holding the gallery's photos; file names come from the photo index string
     * array.
     */
    static final String DIR = "Gallery116880/gallery_713859_648448_116880/";

    private Gallery116880 start() {
        return Robolectric.buildActivity(Gallery116880.class).setup().get();
    }

    private ImageView view() {
        return new ImageView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void gridShowsOneSquareCellPerThumbnail() throws Exception {
        Gallery116880 a = start();
        assertEquals(a.getString(R.string.Gallery116880_activity_title),
                ((Toolbar) a.findViewById(R.id.toolbar)).getTitle());
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler);
        // The spacing decoration must be the first one added to the grid.
        assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        TestUtil.awaitImages(grid);
        String[] files = a.getResources().getStringArray(R.array.Gallery116880_photo_index_files);
        // Every thumbnail must be laid out at once, one child per file.
        assertEquals(files.length, grid.getChildCount());
        for (int i = 0; i < files.length; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(cell.getWidth() > 0);
            // Equal width and height: every cell is square.
            assertEquals(cell.getWidth(), cell.getHeight());
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A bounds-only decode reads the asset's pixel size without allocating a bitmap, to
            // compare with the bitmap shown.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(a.getAssets().open(DIR + files[i]), null, o);
            Bitmap b = ((BitmapDrawable) cell.getDrawable()).getBitmap();
            // The message is the file name; a 640x480 asset, for example, must show as a 640x480
            // bitmap.
            assertEquals(files[i], o.outWidth + "x" + o.outHeight, b.getWidth() + "x" + b.getHeight());
        }
    }

    @Test
    public void loaderCachesAndSkipsMissingAsset() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        String good = DIR + "photo_02.jpg", bad = DIR + "missing.jpg";
        ImageView g = view(), m = view();
        g.setTag(good);
        m.setTag(bad);
        // Both lookups miss and return null at once; the missing asset's load then fails in the
        // background.
        assertNull(loader.loadDrawable(bad, new ImageLoadRequest(m, bad)));
        assertNull(loader.loadDrawable(good, new ImageLoadRequest(g, good)));
        TestUtil.idle();
        // After idling, only the view of the good path has a drawable.
        assertNull(m.getDrawable());
        assertNotNull(g.getDrawable());
        // The second request for the good path is a cache hit and returns at once.
        assertNotNull(loader.loadDrawable(good, new ImageLoadRequest(view(), good)));
    }

    @Test
    public void recycledCellKeepsItsNewPath() throws Exception {
        String path = DIR + "photo_03.jpg";
        ImageView v = view();
        v.setTag(path);
        ImageLoader.getInstance(RuntimeEnvironment.getApplication()).loadDrawable(path, new ImageLoadRequest(v, path));
        // The tag changes while the load is pending, as when a cell is rebound to another photo.
        // The result arrives through a main-thread post, so it is handled only after this change.
        v.setTag(DIR + "photo_04.jpg");
        TestUtil.idle();
        // The late result sees a different tag, so the view gets no drawable and keeps its new
        // tag.
        assertNull(v.getDrawable());
        assertEquals(DIR + "photo_04.jpg", v.getTag());
    }

    @Test
    public void clickingCellOpensPhotoAtItsIndex() {
        Gallery116880 a = start();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler);
        // Clicking each cell in turn must start the viewer with that cell's position as
        // index_position.
        for (int n = 0; n < grid.getChildCount(); n++) {
            grid.getChildAt(n).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Gallery116880_Content.class.getName(), i.getComponent().getClassName());
            // The default of -1 makes a missing extra fail the assertion.
            assertEquals(n, i.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void bannerSlotShownEmptyAsNoFeatureHidesAds() {
        View slot = start().findViewById(R.id.contentAdLayout);
        // The slot is visible and holds no child views.
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(0, ((LinearLayout) slot).getChildCount());
    }
}
