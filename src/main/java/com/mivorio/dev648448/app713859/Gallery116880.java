/*
 * Shows the bundled asset photos in a grid, opens a detail screen for a tapped photo, and offers a
 * long-press menu to set a photo as wallpaper or share it. onCreate sizes the thumbnails and
 * builds the adapter, whose holders read that size. A wallpaper request goes from
 * onContextItemSelected, possibly through the storage permission callback, into setPhotoAs.
 * setPhotoAs either streams the asset straight into WallpaperManager or copies it with
 * copyAssetToPictures and launches a Set As chooser. The wallpaperPending flag is shared between
 * setPhotoAs and the broadcast receiver registered in onCreate, so a success toast follows only a
 * direct wallpaper set.
 */
package com.mivorio.dev648448.app713859;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery116880 extends MivorioActivity {

    /**
     * Static, so one gate instance serves every instance of this activity; only isAdsHidden reads
     * it.
     */
    private static ActivityFeatureGate activityFeatureGate = new ActivityFeatureGate();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a wallpaper permission request; the rationale dialog's listener reads it
     * later, when the user answers.
     */
    int permissionRequestCode;
    GalleryAdapter adapter;
    /**
     * Photo position kept between the context menu choice and the asynchronous permission result,
     * which has no other way to know which photo was chosen.
     */
    private int selectedIndex;
    /**
     * -1 means not loaded yet; onCreate fills it from AppConfig only while it still holds -1.
     */
    int configId = -1;
	@SuppressWarnings("unused")
	private int savedIndex = -1;
	/**
	 * Evaluated once when the activity object is built; every wallpaper path and the context menu
	 * check it.
	 */
	private boolean wallpaperEnabled = !DeviceInfo.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	/**
	 * True only from just before a direct WallpaperManager set until that set fails or the
	 * wallpaper-changed broadcast arrives.
	 */
	private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both stay 0 until onCreate measures the screen; ThumbnailHolder reads thumbnailSize, so
     * holders must not be built before that.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 and any other value select a plain vertical
     * list.
     */
    private int layoutType = 1;

	public Gallery116880() {
		super();
	}

    /**
     * Copy asset photo to Pictures folder
     * @param position photo index
     * @param isWallpaper true when photo will be set as wallpaper
     * @return file Uri
     */
    private Uri copyAssetToPictures(final int position, boolean isWallpaper) {
        // Returns null when the photo entry is empty; otherwise returns the destination file Uri
        // even when the copy failed. For a wallpaper the base name is replaced by "wallpaper" and
        // only the asset's extension is kept, so "a.png" is saved as wallpaper.png, or
        // wallpaper1.png if that exists. Otherwise the full asset file name stays as the base name
        // and the extension is appended to it.
        String assetPath = getPhotoPath(position);
        if (!"".equals(assetPath)) {
            Uri photoUri = Uri.parse(assetPath);
            if (photoUri != null) {
                String filename = photoUri.getLastPathSegment();
                // Take the extension from the file name
                String name = filename;
                String extension = filename.substring(filename.lastIndexOf("."));
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    name = "image";
                    extension = ".jpg";
                }
                File dstDir;
                // Newer platforms supply the public Pictures directory; older ones build the same
                // path by hand under the external storage root, so both land in the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dstDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Vegeta Vs Goku Wallpaper");
                } else {
                    dstDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Vegeta Vs Goku Wallpaper");
                }
                // The folder must exist before uniqueFileUri probes it and before the output
                // stream opens a file inside it.
                if (!dstDir.exists()) {
                    dstDir.mkdirs();
                }
                String dstPath = dstDir.getAbsolutePath();
                if (dstPath != null) {
                    dstPath = uniqueFileUri(dstPath, name, extension);
                }
                Uri dstFileUri = null;
                File dstFile = null;
                if (dstPath != null) {
                    dstFileUri = Uri.parse(dstPath);
                    if (dstFileUri != null) {
                        dstFile = new File(dstFileUri.getPath());
                    }
                }
                if (dstFile != null) {
                    try {
                        // The asset is read through a file descriptor; copyStream throws on any
                        // read or write error, which lands in the catch below.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                        copyStream(assetFd, dstFile);
                        // Asks the media scanner to index the new file, so setPhotoAs can later
                        // find it in MediaStore by its path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstFileUri));
                        return dstFileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the half-written file so no broken image is left in the Pictures
                        // folder.
                        dstFile.delete();
                    }
                }
                // When the copy fails, the destination Uri is still returned, but the partial
                // file is deleted, so setPhotoAs finds no file to offer.
                return dstFileUri;
            }
        }
        return null;
    }

    /**
     * Get the asset path of a photo
     * @param position index in photo array
     * @return asset path of the photo, or an empty string
     */
    private String getPhotoPath(final int position) {
        // Reads the array afresh on each call. A position outside the array throws
        // ArrayIndexOutOfBoundsException, and an empty entry yields "" so callers can skip it.
        // Callers pass grid positions, which index this array by the same position as the
        // thumbnail array.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery116880_photo_files);
        return !"".equals(photoFiles[position]) ? "Gallery116880/gallery_713859_648448_116880/" + photoFiles[position] : "";
    }

    private static String uniqueFileUri(String path, String name, String extension) {
        String filename = name + extension;
        File file = new File(path, filename);
        int fileCount = 0;
        while (file.exists()) {
            fileCount++;
            String newName = name + fileCount + extension;
            file = new File(path, newName);
            filename = newName;
        }
        return "file://" + path + File.separator + filename;
    }

    /**
     * Copy input stream to output file
     * @param srcAsset asset file descriptor
     * @param dstFile output file
     * @throws IOException if copying fails
     */
    private static void copyStream(AssetFileDescriptor srcAsset, File dstFile) throws IOException {
        // Copies in 8 KB chunks until read returns -1. Exceptions are printed and rethrown so the
        // caller can delete the destination. Both streams are closed in finally, and closing the
        // buffered output stream flushes its last chunk.
        BufferedOutputStream outStream = null;
        BufferedInputStream inStream = null;
        try {
            byte[] buf = new byte[8192];
            inStream = new BufferedInputStream(srcAsset.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(dstFile));
            int count;
            while ((count = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Set photo as wallpaper
     * @param position index in the photo array
     */
	private void setPhotoAs(final int position) {
		// Two routes: on platforms before Gingerbread, unless CompatUtils forces the intent route,
		// the asset is streamed straight into WallpaperManager. Otherwise it is copied to
		// Pictures, given a MediaStore content Uri, and handed to a Set As chooser. Nothing
		// happens when wallpaper is disabled or the photo entry is empty.
		Uri destUri = null;
        if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatUtils.forceSetAsIntent()) {
            // Set the wallpaper directly when the Set As action can't be used.
            String srcPath = getPhotoPath(position);
            if (!"".equals(srcPath)) {
                try {
                    // Raised before setStream so the wallpaper-changed broadcast this call
                    // triggers is recognised by WallpaperChangeReceiver as our own and toasted.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(srcPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(in);
                    } finally {
                        in.close();
                    }
                    Analytics.logEvent("Photo", "Set as wallpaper", srcPath);
                    Analytics.logEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    // Cleared on failure so a later wallpaper change from elsewhere does not show
                    // a false success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (wallpaperEnabled) {
            String srcPath = getPhotoPath(position);
            if (!"".equals(srcPath)) {
                // wallpaperEnabled is true in this branch, so the copy is always given the
                // "wallpaper" name.
                Uri copiedUri = copyAssetToPictures(position, wallpaperEnabled);
                File dstFile = new File(copiedUri.getPath());
                String filePath = dstFile.getAbsolutePath();
                ContentResolver galleryResolver = getContentResolver();
                // Looks up an existing MediaStore row whose DATA column equals the copied file's
                // path. If there is none and the file is on disk, a row is inserted instead. If
                // the copy failed, the file was deleted, destUri stays null and no chooser opens.
                Cursor imageCursor = galleryResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                        new String[] { filePath }, null);
                if (imageCursor != null && imageCursor.moveToFirst()) {
                    int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    destUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (dstFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    destUri = galleryResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (imageCursor != null) {
                    imageCursor.close();
                }
                if (destUri != null) {
                    // ACTION_ATTACH_DATA with an image type is what lists wallpaper, contact photo
                    // and similar targets; the extra mimeType repeats the type for receivers that
                    // read it from extras.
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(destUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Analytics.logEvent("Photo", "Set picture as", srcPath);
                    Analytics.logEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e1) {
                        // No activity handles Set As; fall back to setting the wallpaper directly.
                        if (CompatUtils.hasSetAsFallback()) {
                            // CompatUtils decides whether a platform-specific Set As screen
                            // exists; if it does, it is launched instead of writing the wallpaper
                            // here.
                            CompatUtils.launchSetAsFallback(this);
                        } else {
                            try {
                                if (srcPath != "") {
                                    try {
                                        // Same direct-set sequence as the first branch, with the
                                        // same raise-then-clear handling of wallpaperPending.
                                        wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(srcPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                        Analytics.logEvent("Photo", "Set as wallpaper", srcPath);
                                        Analytics.logEvent("Photo", "Set as wallpaper");
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
	}

	@Override
	public final String[] getActivityClassNames() {
		// The list of activity class names comes from a string array resource, not from code.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getScreenTitle() {
		return getString(R.string.Gallery116880_activity_title);
	}

	@Override
	protected final boolean isAdsHidden() {
		// Whether ads are hidden is delegated to the shared gate with the key "none".
		return activityFeatureGate.isHidden(this, "none");
	}

	@Override
	protected final boolean isHomeEnabled() {
		return false;
	}

	@Override
	protected final void setLayout() {
		// The layout must hold the recycler and contentAdLayout views that onCreate looks up.
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu items are built in ThumbnailHolder.onCreateContextMenu. The item id carries the
        // adapter position and the group id the action: 1 sets wallpaper, 3 shares. A position of
        // -1 is passed to the superclass untouched.
        boolean result = true;
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
            case 1:
                // Set photo as wallpaper
                if (wallpaperEnabled) {
                    // This code must match the case in onRequestPermissionsResult, which resumes
                    // the wallpaper action once access is granted.
                    permissionRequestCode = 2;
                    // Stored before any permission request, because the result callback only
                    // receives the request code, not the photo.
                    selectedIndex = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Check if we should show an explanation.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response!  After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Only the positive button requests the permission;
                                            // the cancel button also routes here but falls through
                                            // the switch and does nothing.
                                            ActivityCompat.requestPermissions(Gallery116880.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            (new AlertDialog.Builder(this))
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                    } else {
                        // Permission already granted, set image as wallpaper
                        setPhotoAs(selectedIndex);
                    }
                }
                result = true;
                break;
            // Group 2 is consumed without any action.
            case 2:
                break;
            case 3:
                // Share Photo
                if (shareEnabled) {
                	Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String photoPath = getPhotoPath(position);
	                    if (photoPath != "") {
                            // The photo is shared through a content Uri whose authority is the
                            // app's FileAssetProvider, with the asset path appended; no file is
                            // copied. An empty path leaves intent null, so nothing starts.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app713859.provider.FileAssetProvider/" + photoPath));
	                        intent = Intent.createChooser(intent, getString(R.string.share_using));
	                    } else {
	                        intent = null;
	                    }
                    } else {
                        intent = null;
                    }
                    if (intent != null) {
        				startActivity(intent);
        			}
                }
                result = true;
                break;
            default:
                // Items from groups other than 1, 2 and 3 are left to the superclass.
                result = super.onContextItemSelected(item);
                break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // Get current App configuration
        if (configId == -1) {
            configId = AppConfig.getConfigId(this);
        }
        initActivity();

        // Setup photo index grid
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display screen = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A thumbnail is a third of the smaller screen side, then the column count is rounded
            // up to fill the width. For 1080x1920: min(360, 640) = 360, 1080/360 = 3 exactly, so 3
            // columns of 360. For 1920x1080: 1920/360 = 5 but 5 < 5.33, so 6 columns of 1920/6 =
            // 320.
            thumbnailSize = Math.min(screen.getWidth() / 3, screen.getHeight() / 3);
            columnCount = screen.getWidth() / thumbnailSize;
            if (columnCount < ((double)(screen.getWidth()) / (double)thumbnailSize))
                columnCount++;
            // Recomputed from the final column count so the columns span the full width, apart
            // from integer division leftovers.
            thumbnailSize = screen.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                        layoutManager = new LinearLayoutManager(this);
                        break;
                case 1:
                        layoutManager = new GridLayoutManager(this, columnCount);
                        break;
                default:
                        layoutManager = new LinearLayoutManager(this);
                        break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // Built only after thumbnailSize is final, because each ThumbnailHolder sizes its
            // image from that field.
            adapter = new GalleryAdapter(this);
            if (layoutType == 1) {
                // Spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads the banner into the content ad slot of this layout.
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdOptions.BannerSlot.CONTENT);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Pairs with registerReceiver in onCreate; skipping it would leak the receiver past the
        // activity.
        unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the code set in onContextItemSelected. Empty results mean the request was
            // cancelled; a denial simply does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    setPhotoAs(selectedIndex);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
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
	 * Adapter to create photo index
	 * 
	 */
    public final class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * An image loader to load images
         */
        private ImageLoader imageLoader = null;
        /**
         * A context used by the adapter
         */
        private Context context;
        /**
         * The inflater used to inflate the dynamic view
         */
        private final LayoutInflater inflater;
        private String[] photoFiles;
        /**
         * The grid lists this thumbnail array, while getPhotoPath reads the full photo array; both
         * are indexed by the same grid position.
         */
        int photoIndexResId = R.array.Gallery116880_photo_index_files;
        /**
         * Field initializers run after super() and before the constructor body, so resources is
         * already set when the constructor reads the array.
         */
        Resources resources = getResources();

        /**
         * Creates an adapter for the photo index grid
         * 
         * @param context
         *            - a context
         */
        public GalleryAdapter(Context context) {
            super();
            this.photoFiles = resources.getStringArray(photoIndexResId);
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            imageLoader = ImageLoader.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            // The grid shows exactly one cell per entry of the thumbnail array.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
            // Get the thumbnail display
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Set the thumbnail source image
                String path = "Gallery116880/gallery_713859_648448_116880/" + photoFiles[pos];
                ImageLoadRequest loadRequest = new ImageLoadRequest(thumbnailHolder.thumbnail, path);
                // Set the display so we can make sure we display the right image
                thumbnailHolder.thumbnail.setTag(path);
                // A non-null result is shown at once and the tag cleared. When null is returned
                // nothing is set here and the path tag stays on the view.
                BitmapDrawable cachedImage = imageLoader.loadDrawable(path, loadRequest);
                if(cachedImage != null) {
                    // The image was in the cache so just display the cached image
                    thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent's context, not the adapter's stored inflater.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * Clicks always open the detail screen. The context menu listener is attached only
             * when at least one menu action is enabled, so otherwise a long press shows no menu.
             */
            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // Register a context menu for the item
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a square of thumbnailSize computed in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                // The position sent to the detail screen is the holder's current adapter position.
                int pos = this.getAdapterPosition();
                try {
                    // The detail activity is resolved by class name at runtime; if it cannot be
                    // found, the click does nothing.
                    Class<?> clss = Class.forName("com.mivorio.dev648448.app713859.Gallery116880_Content");
                    Intent contentIntent = new Intent(Gallery116880.this, clss);
                    // CLEAR_TOP reuses an existing detail activity in the back stack instead of
                    // stacking another copy.
                    contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Send the index of the position that was clicked
                    contentIntent.putExtra("index_position", pos);
                    Navigator.launch(Gallery116880.this, contentIntent);
                } catch (ClassNotFoundException e) {
                }
            }

            /**
             * Create a context menu to share or set the picture as wallpaper and register it to this holder
             *
             * @param menu The Menu the option will be added to
             * @param v The View that was clicked for context menu
             * @param menuInfo The information about the context menu
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Menu items encode the action as the group id and this position as the item id,
                // which is how onContextItemSelected tells which photo and action were picked.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

	/**
	 * Toasts success only when wallpaperPending is set, then clears it, so each direct wallpaper
	 * set gets at most one toast. Changes made through the Set As chooser never raise the flag and
	 * so show no toast.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
		}
	}
}
