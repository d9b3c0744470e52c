/*
 * Robolectric tests for the share action in the grid and the photo viewer, and for the content
 * provider that serves the bundled photo assets. assertShared takes the activity's next started
 * intent and checks that it is a chooser wrapping an ACTION_SEND of a JPEG. The stream URI it
 * expects is BASE plus the file name at the given position of the photo_files array. Long-presses
 * go through TestUtil.contextItem and pick the item of menu group 3. Two activity subclasses swap
 * in Resources that blank the first file name, so the tests can check that nothing is launched for
 * an empty entry.
 */
package com.mivorio.dev648448.app713859;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Asset folder of the photos, relative to the assets root; the provider URI repeats the same
     * relative path, so BASE + name and DIR + name refer to the same file.
     */
    static final String DIR = "Gallery116880/gallery_713859_648448_116880/";
    /**
     * Provider authority followed by DIR; expected share and provider URIs are built by appending
     * one file name from photo_files.
     */
    static final String BASE = "content://com.mivorio.dev648448.app713859.provider.FileAssetProvider/" + DIR;

    /**
     * Reads through the activity's own getResources, so the subclasses below that override it are
     * reflected in the expected name.
     */
    static String file(Activity a, int pos) {
        return a.getResources().getStringArray(R.array.Gallery116880_photo_files)[pos];
    }

    static void assertShared(Activity a, int pos) {
        // Each call consumes one started intent, which lets one test call assertShared twice in a
        // row; a null here means nothing was started.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // For pos 2 the expected stream is BASE + photo_files[2], parsed into a Uri so that the
        // comparison uses Uri equality.
        assertEquals(Uri.parse(BASE + file(a, pos)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static void longPressShare(Activity a, View v) {
        // Fails the test unless the activity reports the share item, found by group 3 in the
        // view's context menu, as handled.
        assertTrue(a.onContextItemSelected(TestUtil.contextItem(a, v, 3)));
    }

    /** Starts the grid, waits for its thumbnails and long-presses Share on the given cell. */
    static Gallery116880 gridLongPressShare(Class<? extends Gallery116880> type, int pos) throws Exception {
        Gallery116880 a = Robolectric.buildActivity(type).setup().get();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler);
        // Waiting first ensures the cell's view holder is laid out and its thumbnail load is done
        // before the long-press.
        TestUtil.awaitImages(grid);
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, so pos must
        // be on screen.
        longPressShare(a, grid.findViewHolderForAdapterPosition(pos).itemView);
        return a;
    }

    @Test
    public void viewerSharesCurrentPhotoFromMenuAndLongPress() {
        Gallery116880_Content a = ViewerTest.start(2).get();
        ViewerTest.tap(a, R.id.share);
        assertShared(a, 2);
        // A jump without smooth scrolling makes page 1 current at once, so ViewerTest.page returns
        // its view on the next line.
        a.pager.setCurrentItem(1, false);
        longPressShare(a, ViewerTest.page(a).findViewById(R.id.photo));
        assertShared(a, 1);
    }

    @Test
    public void gridSharesLongPressedCell() throws Exception {
        assertShared(gridLongPressShare(Gallery116880.class, 3), 3);
    }

    /** The photo list with its first entry empty, as resources load such an entry. */
    static Resources emptyFirstPhoto(Resources r) {
        // Same assets, metrics and configuration as the wrapped Resources; only getStringArray
        // differs.
        return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] files = super.getStringArray(id);
                // new String("") is equal to "" but is not the same object as the literal, so only
                // an equals or isEmpty check, not ==, sees it as empty.
                if (id == R.array.Gallery116880_photo_files) files[0] = new String("");
                return files;
            }
        };
    }

    public static class EmptyFirstPhotoGrid extends Gallery116880 {
        Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built on the first call and cached, so every later call returns the
            // same Resources.
            return resources != null ? resources : (resources = emptyFirstPhoto(super.getResources()));
        }
    }

    public static class EmptyFirstPhotoViewer extends Gallery116880_Content {
        Resources resources;

        @Override
        public Resources getResources() {
            return resources != null ? resources : (resources = emptyFirstPhoto(super.getResources()));
        }
    }

    @Test
    public void gridAndViewerShareNothingForAnEmptyPhotoEntry() throws Exception {
        // Long-press Share on cell 0, whose file name is blank, must start no activity.
        assertNull(shadowOf(gridLongPressShare(EmptyFirstPhotoGrid.class, 0)).getNextStartedActivity());
        // Built without an intent extra, so the viewer opens position 0, which is the blanked
        // entry.
        Gallery116880_Content v = Robolectric.buildActivity(EmptyFirstPhotoViewer.class).setup().get();
        ViewerTest.tap(v, R.id.share);
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }

    @Test
    public void providerServesAssetBytesAndMetadata() throws Exception {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        String name = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery116880_photo_files)[1];
        Uri uri = Uri.parse(BASE + name);
        // Reference bytes come straight from the AssetManager at DIR + name, the path the provider
        // URI maps to.
        byte[] expected = read(RuntimeEnvironment.getApplication().getAssets().open(DIR + name));
        assertArrayEquals(expected, read(cr.openAssetFileDescriptor(uri, "r").createInputStream()));
        AssetFileDescriptor typed = cr.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(expected, read(typed.createInputStream()));
        assertEquals("image/jpeg", cr.getType(uri));
        // A null projection must still expose the display name, size and MIME type columns; the
        // cursor is closed at the end of the block.
        try (Cursor c = cr.query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(name, c.getString(c.getColumnIndexOrThrow(MediaColumns.DISPLAY_NAME)));
            // SIZE must equal the byte count of the asset read directly.
            assertEquals(expected.length, c.getLong(c.getColumnIndexOrThrow(MediaColumns.SIZE)));
            assertEquals("image/jpeg", c.getString(c.getColumnIndexOrThrow(MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void providerRejectsUnknownAsset() {
        Uri uri = Uri.parse(BASE + "missing.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(uri, "r");
            // Reached only if opening the unknown asset did not throw.
            fail();
        } catch (FileNotFoundException e) {
            // The message must be the unable_to_open_file string formatted with the requested URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
    }
}
