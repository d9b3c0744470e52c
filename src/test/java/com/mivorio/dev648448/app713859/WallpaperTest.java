package com.mivorio.dev648448.app713859;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import com.google.common.io.ByteStreams;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance per method, so each test gets an empty path list.
     */
    final Media media = new Media();

    // MediaStore as a legacy-storage app (target 28, storage permission) sees it: _data is accepted.
    // Robolectric's own fake rejects _data on every SDK.
    public static class Media extends ContentProvider {
        /**
         * Inserted paths in insertion order; the path at index i has id i + 1.
         */
        final List<String> paths = new ArrayList<>();
        public boolean onCreate() { return true; }
        /**
         * Ignores the URI and selection and uses the first argument as the path; the result has
         * the caller's projection and a single-value row, so only a one-column projection fits.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            // After one insert, a query for that path returns a row holding 1.
            if (paths.contains(a[0])) c.addRow(new Object[] {paths.indexOf(a[0]) + 1});
            return c;
        }
        /**
         * Records the _data value and returns the base URI with the new count appended, so the
         * first insert gives id 1.
         */
        public Uri insert(Uri u, ContentValues v) {
            paths.add(v.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(u, paths.size());
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Routes resolver calls for the media authority to this instance instead of Robolectric's
        // default provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    Gallery116880_Content viewer(int i) throws Exception {
        Intent in = new Intent(app, Gallery116880_Content.class).putExtra("index_position", i);
        Gallery116880_Content a = Robolectric.buildActivity(Gallery116880_Content.class, in).setup().get();
        // Lets the photo load complete before the menu is used.
        TestUtil.idle();
        return a;
    }

    Gallery116880 grid() throws Exception {
        Gallery116880 g = Robolectric.buildActivity(Gallery116880.class).setup().get();
        TestUtil.awaitImages(g.recyclerView);
        return g;
    }

    static MenuItem item(Activity a) {
        // Null when the menu lacks the wallpaper item, which the unsupported-device test relies
        // on.
        return shadowOf(a).getOptionsMenu().findItem(R.id.set_as_wallpaper);
    }

    byte[] asset(int i) throws Exception {
        String f = app.getResources().getStringArray(R.array.Gallery116880_photo_files)[i];
        return ByteStreams.toByteArray(app.getAssets().open("Gallery116880/gallery_713859_648448_116880/" + f));
    }

    static File pic(String name) throws Exception {
        // Searches the whole public Pictures tree but skips files directly in its root, so the
        // saved file must sit in a subfolder.
        Path root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath();
        try (Stream<Path> s = Files.walk(root)) {
            return s.filter(p -> p.getFileName().toString().equals(name) && !p.getParent().equals(root))
                    .findFirst().get().toFile();
        }
    }

    static void assertChooser(Activity a, int id) {
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        assertEquals(a.getString(R.string.set_as_chooser_title), c.getStringExtra(Intent.EXTRA_TITLE));
        Intent in = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, in.getAction());
        assertEquals("image/*", in.getType());
        // The id is the one the Media provider returned; the first save in a test yields 1.
        assertEquals("content://media/external/images/media/" + id, in.getData().toString());
    }

    @Test
    public void viewerCopiesPhotoAndOffersChooser() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery116880_Content a = viewer(1);
        a.onOptionsItemSelected(item(a));
        File f = pic("wallpaper.jpg");
        assertArrayEquals(asset(1), Files.readAllBytes(f.toPath()));
        assertChooser(a, 1);
        // Exactly one insert was made, holding the copied file's path.
        assertEquals(Arrays.asList(f.getPath()), media.paths);
        // Adds wallpaper1.jpg as known path index 1 (id 2): the second save must write that name,
        // find it by query, and reuse id 2 without inserting.
        media.paths.add(new File(f.getParent(), "wallpaper1.jpg").getPath());
        View photo = ((Fragment) a.pagerAdapter.instantiateItem(a.pager, 1)).getView().findViewById(R.id.photo);
        // Group 1 in the photo's context menu is the wallpaper item.
        a.onContextItemSelected(TestUtil.contextItem(a, photo, 1));
        File f1 = pic("wallpaper1.jpg");
        // The second copy must go to the same folder as the first.
        assertEquals(f.getParent(), f1.getParent());
        assertArrayEquals(asset(1), Files.readAllBytes(f1.toPath()));
        assertChooser(a, 2);
        assertEquals(2, media.paths.size());
    }

    @Test
    public void gridLongPressSetsThatCellsPhoto() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery116880 g = grid();
        // Long-presses the third cell and picks its wallpaper item, so asset 2 must be the copied
        // photo.
        g.onContextItemSelected(TestUtil.contextItem(g, g.recyclerView.getChildAt(2), 1));
        assertArrayEquals(asset(2), Files.readAllBytes(pic("wallpaper.jpg").toPath()));
        assertChooser(g, 1);
    }

    @Test
    public void withoutPermissionAsksExplainsAfterRefusalThenSetsOnGrant() throws Exception {
        // No permission is granted here, so the first tap must request it.
        Gallery116880_Content a = viewer(0);
        a.onOptionsItemSelected(item(a));
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, r.requestCode);
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);
        // Once a rationale is due, the next tap must show the explanation dialog instead of
        // requesting again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        a.onOptionsItemSelected(item(a));
        // Same request object, so no new request was made on the second tap.
        assertSame(r, shadowOf(a).getLastRequestedPermission());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.file_save_permission_request),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work, after which a fresh request with code 2 is expected.
        shadowOf(Looper.getMainLooper()).idle();
        r = shadowOf(a).getLastRequestedPermission();
        assertEquals(2, r.requestCode);
        // Clears earlier starts so the next check only sees what the results trigger.
        shadowOf(a).clearNextStartedActivities();
        // -1 is PERMISSION_DENIED, so no chooser may start.
        a.onRequestPermissionsResult(2, r.requestedPermissions, new int[] {-1});
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // 0 is PERMISSION_GRANTED; the chooser must then start with id 1, since nothing was
        // inserted before.
        a.onRequestPermissionsResult(2, r.requestedPermissions, new int[] {0});
        assertChooser(a, 1);
    }

    @Test
    public void noSetAsAppSetsWallpaperDirectlyAndToastsOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With activity checks on, an intent that nothing handles cannot start, so the action must
        // set the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery116880_Content a = viewer(3);
        a.onOptionsItemSelected(item(a));
        byte[] b = asset(3);
        // The system wallpaper bitmap must match a direct decode of asset 3.
        assertTrue(BitmapFactory.decodeByteArray(b, 0, b.length).sameAs(
                shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        // No toast appears before the wallpaper-changed broadcast arrives.
        assertEquals(0, ShadowToast.shownToastCount());
        // Two broadcasts but the count stays at 1: only the first change after the set shows a
        // toast.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
        }
        assertEquals(a.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsupportedDeviceOffersNoWallpaperItem() throws Exception {
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        Gallery116880_Content a = viewer(0);
        assertNull(item(a));
        // Only the wallpaper item is removed; the captions item stays in the menu.
        assertNotNull(shadowOf(a).getOptionsMenu().findItem(R.id.captions));
        Gallery116880 g = grid();
        View cell = g.recyclerView.getChildAt(0);
        // The grid's cell menu drops group 1, the wallpaper item, but keeps group 3, the share
        // item.
        assertNull(TestUtil.contextItem(g, cell, 1));
        assertNotNull(TestUtil.contextItem(g, cell, 3));
    }
}
