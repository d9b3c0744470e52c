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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over the photos in R.array.Gallery116880_photo_files, with a caption toggle,
 * sharing through a content URI, and setting a photo as wallpaper once the storage permission is
 * granted.
 */
@SuppressWarnings("deprecation")
public class Gallery116880_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener
{
	int lastIndex = -1;
	private static MivorioActivity.ActivityFeatureGate activityFeatureGate = new MivorioActivity.ActivityFeatureGate();

	// The request code used to ask for a runtime permission
	private int permissionRequestCode;

	private boolean useIntentIndex = true;
	/**
	 * Read once, when the activity is constructed; it gates the context menu, the options menu and
	 * setPhotoAs.
	 */
	private boolean wallpaperEnabled = !DeviceInfo.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsDefault = true;

	// Broadcast receiver to pass on wallpaper results.
	private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
	// Flag to indicate that a wallpaper is being set.
	private boolean wallpaperSetPending = false;

	PhotoPagerAdapter pagerAdapter;

	PhotoViewPager pager;
	/**
	 * Starts from captionsDefault, then onCreate and onRestoreInstanceState overwrite it from the
	 * "CaptionState" key.
	 */
	private boolean captionsVisible = captionsDefault;

	private ImageLoader photoCache = null;

	/**
	 * Write the specified photo from the assets folder to local external storage
	 * that is public for the user to access, using a base name and extension as
	 * the filename. In scenarios where a file with a filename constructed from the
	 * base name and extension already exists in storage a numeric value is appended
	 * to the filename, e.g. wallpaper2.jpg
	 * @param index - The index of the photo file in the local list of photo assets.
	 * @param forWallpaper - True if the copy is named as a wallpaper.
	 * @return A file Uri referencing the copied photo file.
	 */
	private Uri exportPhotoToStorage(int index, boolean forWallpaper) {
		File localFile = null;

		String resourcePath = getPhotoAssetPath(index);
		if (resourcePath != "")
		{
			Uri resourceUri = Uri.parse(resourcePath);
			if (resourceUri != null)
			{
				// The name and extension parts of the destination
				// name are used when detecting duplicates.
				String baseName;
				String extension;

				String lastPathSegment = resourceUri.getLastPathSegment();
				// The extension keeps its leading dot: "photo.jpg" gives ".jpg", so a wallpaper
				// copy is named "wallpaper.jpg", or "wallpaper1.jpg" if that name is taken.
				extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
				if (forWallpaper)
				{
					if ((lastPathSegment != null) && (!"".equals(lastPathSegment)))
					{
						baseName = "wallpaper";
						extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
					}
					else
					{
						baseName = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					if ((lastPathSegment != null) && (!"".equals(lastPathSegment)))
					{
						baseName = lastPathSegment;
					}
					else
					{
						baseName = "image";
						extension = ".jpg";
					}
				}

				File pictureFolder;
				// getExternalStoragePublicDirectory exists from API 8 on; older devices build the
				// same Pictures subfolder under the storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Vegeta Vs Goku Wallpaper");
				else
					pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vegeta Vs Goku Wallpaper");

				// If mkdirs fails, the FileOutputStream in copyAssetToFile throws, and the catch
				// below logs it.
				if (!pictureFolder.exists())
					pictureFolder.mkdirs();

				Uri localUri = null;
				String filename = pictureFolder.getAbsolutePath();
				if(filename != null) {
					filename = uniqueFileUri(filename, baseName, extension);
				}

				if (filename != null)
					localUri = Uri.parse(filename);

				if(localUri != null) {
					localFile = new File(localUri.getPath());
				}

				if (localFile != null)
				{
					try {
						// A failed copy is logged and its partial file deleted; localUri is still
						// returned, so setPhotoAs checks file.exists() before inserting a MediaStore row.
						copyAssetToFile(getResources().getAssets().openFd(resourcePath), localFile);
						// Start scanning to allow the photo to be opened in the gallery.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
					} catch (IOException e) {
						e.printStackTrace();
						localFile.delete();
						}
				}
				return localUri;
			}
		}
		return null;
	}

	private static String uniqueFileUri(String path, String name, String extension) {
		int testNumber = 0;
		String testName = name + extension;
		File testFile = new File(path, testName);

		while (testFile.exists()) {
			testName = name + ++testNumber + extension;
			testFile = new File(path, testName);
		}

		// exportPhotoToStorage parses this string and takes getPath() back out of it to build the
		// File.
		return "file://" + path + File.separator + testName;
	}

	/**
	 * Set the visibility for the captions on the fragment at the specified position.
	 * @param position - The position of the fragment.
	 * @param visible - The visibility state (true or false) to set.
	 * @param animate - True if the visibility change should be animated, otherwise
	 * false.
	 */
	private void setFragmentCaptions(int position, boolean visible, boolean animate) {
		// Out-of-range positions are ignored, so callers can pass position + 1 while on the last
		// page.
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null)
			{
				fragment.setCaptionsVisible(visible, animate);
			}
		}
	}

	/**
	 * Copy the source asset to the file with error handling.
	 *
	 */
	private static void copyAssetToFile(AssetFileDescriptor sourceAsset, File destinationFile) throws IOException {
		InputStream inputStream = null;
		BufferedOutputStream outputStream = null;

		try {
			byte[] buffer = new byte[8192];
			int bytes;

			inputStream = new BufferedInputStream(sourceAsset.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

			while ((bytes = inputStream.read(buffer)) != -1)
				outputStream.write(buffer, 0, bytes);
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try {
				if (inputStream != null)
					inputStream.close();
				if (outputStream != null)
					outputStream.close();
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	// An adapter that controls the fragments that will be displayed.
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		// A map of weak references to the fragments instantiated by the pager,
		// used to update their captions.
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager mgr)
		{
			super(mgr);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			// Clears the weak reference so the caption loop in onOptionsItemSelected skips
			// released pages; the map entry itself stays.
			super.destroyItem(container, position, object);

			WeakReference<Fragment> fragmentResult = fragmentRefs.get(position);
			if(fragmentResult != null)
				fragmentResult.clear();
		}

		@Override
		public final int getCount()
		{
			// The page count follows the file array only. The title and caption arrays are read
			// with the same position, so they must be at least as long.
			return getResources().getStringArray(R.array.Gallery116880_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			PhotoViewerFragment result = null;
			String resourcePath = null;
			String photoTitle = null;
			String photoCaption = null;

			Resources resources = Gallery116880_Content.this.getResources();
			if (resources != null) {
				String[] photoFileArray = resources.getStringArray(R.array.Gallery116880_photo_files);
				String[] photoTitleArray = resources.getStringArray(R.array.Gallery116880_photo_titles);
				String[] photoCaptionArray = resources.getStringArray(R.array.Gallery116880_photo_captions);

				if (photoFileArray != null && photoTitleArray != null && photoCaptionArray != null) {
					// This prefix must match the one in getPhotoAssetPath; both are relative to
					// the assets folder.
					resourcePath = "Gallery116880/gallery_713859_648448_116880/" + photoFileArray[position];
					photoTitle = photoTitleArray[position];
					photoCaption = photoCaptionArray[position];

					// New pages take the current caption state and share the activity's
					// ImageLoader.
					result = PhotoViewerFragment.newInstance(resourcePath, photoTitle, photoCaption, captionsVisible, photoCache);
				}
			}

			return result;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			PhotoViewerFragment newFragment = null;
			// The super call can hand back a restored fragment instead of one from getItem, so the
			// weak reference is replaced on every call.
			Object result = super.instantiateItem(container, position);

			if(result != null) {
				newFragment = (PhotoViewerFragment)result;

				WeakReference<Fragment> fragmentResult = fragmentRefs.get(position);
				if(fragmentResult != null)
					fragmentResult.clear();

				fragmentRefs.put(position, new WeakReference<Fragment>(newFragment));
			}

			return result;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		// Group ids match onCreateContextMenu: 1 is wallpaper, 3 is share.
		int photoIndex = pager.getCurrentItem();

		// Check to see if it's a photo in the viewpager first
		if (photoIndex != -1) {
			result = true;
			switch(item.getGroupId()) {
				// There is no break here: case 1 continues into case 2, whose break ends the
				// switch.
				case 1: {	// Set as wallpaper.
					if (wallpaperEnabled)
						requestStoragePermission();
				}
				case 2: {
					break;
				}
				case 3: {	// Share.

					if(shareEnabled)
					{
						Intent shareIntent = createShareIntent(photoIndex);
						if (shareIntent != null)
							startActivity(shareIntent);
					}
					break;
				}
				default:
					result = super.onContextItemSelected(item);
			}
		}
		else
			result = super.onContextItemSelected(item);

		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActivity();

		if (savedInstanceState != null) {
			// The default of true applies when the key is missing from the bundle.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else {
			captionsVisible = captionsDefault;
		}

		photoCache = ImageLoader.getInstance(this);

		// Register a broadcast receiver to pass on results from setting a wallpaper
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the two calls must stay in these matching
		// callbacks.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);

		// Set a margin between photos.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
				.getDisplayMetrics());

		pager.setPageMargin(margin);

		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(this);

		if (useIntentIndex)
		{
			int sourceIndex = -1;

			Bundle extras = getIntent().getExtras();
			// Stays -1 when the extra is absent, and the pager then stays on page 0.
			if (extras != null) sourceIndex = extras.getInt("index_position", -1);

			// false jumps straight to the page without a scroll animation.
			if (sourceIndex != -1)
				pager.setCurrentItem(sourceIndex, false);
		}

		// Load ad into layout if available.
		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdOptions.BannerSlot.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// onContextItemSelected switches on these group ids (1 and 3); item id and order are both
		// 0.
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			if (!captionsDefault)
				menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if (shareEnabled)
		{
			// Added with the item id R.id.share so onOptionsItemSelected handles it the same way
			// as an inflated item.
			MenuItem shareOption = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareOption != null)
			{
				shareOption.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareOption != null) {
					shareOption.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareOption.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// must pair with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.captions: {
				// Flip the flag first so every page gets the same new value; only the current page
				// animates.
				captionsVisible = !captionsVisible;
				int currentPosition = pager.getCurrentItem();

				// Toggle the visibility of the captions on the current fragment.
				setFragmentCaptions(currentPosition, captionsVisible, true);

				// Toggle the visibility for other instantiated fragments.
				for (int fragmentIndex = 0; fragmentIndex < pagerAdapter.getCount(); ++fragmentIndex)
				{
					// Missing or cleared references are skipped; pages created later read
					// captionsVisible in getItem.
					WeakReference<Fragment> fragmentResult = pagerAdapter.fragmentRefs.get(fragmentIndex);
					Fragment activeFragment = null;
					if (fragmentResult != null)
						activeFragment = fragmentResult.get();

					if (fragmentIndex != currentPosition) {
						if(activeFragment != null)
							((PhotoViewerFragment)activeFragment).setCaptionsVisible(captionsVisible, false);
					}
				}
				result = true;
				break;
			}
			case R.id.share: {
				Intent shareIntent = createShareIntent(pager.getCurrentItem());
				if (shareIntent != null)
					startActivity(shareIntent);
				result = true;
				break;
			}
			case R.id.set_as_wallpaper: {
				// Wallpaper work only starts after the permission check in
				// requestStoragePermission.
				requestStoragePermission();
				result = true;
				break;
			}
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns a chooser around an ACTION_SEND of the photo through the FileAssetProvider content
	 * URI, or null when sharing is off or the index has no asset.
	 */
	private Intent createShareIntent(int photoIndex) {
		Intent result = null;
		if(shareEnabled)
		{
			Intent shareIntent;
			if (shareEnabled)
			{
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");

				String resourcePath = getPhotoAssetPath(photoIndex);
				if (resourcePath != "")
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev648448.app713859.provider.FileAssetProvider/" + resourcePath));
				else
					shareIntent = null;
			}
			else
				shareIntent = null;

			if (shareIntent != null)
				result = Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return result;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			// Uses the same key and default as onCreate.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// The key "CaptionState" must match the reads in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	/**
	 * Updates the captions of the page at the given position.
	 */
	@Override
	public final void onPageSelected(int position) {
		// Clear the update listener.
		pager.updateListener = null;

		setFragmentCaptions(position, captionsVisible, false);
	}

	/**
	 * Updates the captions of the page at the given position and of the next page.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Both pages visible during a drag get the current state; setFragmentCaptions ignores
		// position + 1 past the last page.
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int value) {}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Sets the specified photo as wallpaper, either directly or through a
	 * "set picture as" chooser.
	 * @param photoIndex - The index position of the photo.
	 */
	private void setPhotoAs(int photoIndex) {
		Uri externalUri = null;
		if (wallpaperEnabled) {
			// Set the wallpaper directly from the asset stream.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !CompatUtils.forceSetAsIntent()) {
				String resourcePath = getPhotoAssetPath(photoIndex);

				if (resourcePath != "") {
					try {
						// Set wallpaper as a stream.
						wallpaperSetPending = true;
						InputStream inputStream = getResources().getAssets().open(resourcePath);

						try {
							WallpaperManager.getInstance(this).setStream(inputStream);
						} finally {
							inputStream.close();
						}

						Analytics.logEvent("Photo", "Set as wallpaper", resourcePath);
						Analytics.logEvent("Photo", "Set as wallpaper");
					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// Otherwise offer the photo to other apps through a chooser.
				if (wallpaperEnabled) {
					String resourcePath = getPhotoAssetPath(photoIndex);

					if (resourcePath != "") {
						// Exports under the wallpaper name, e.g. wallpaper.jpg, or wallpaper1.jpg
						// if that file exists.
						Uri uri = exportPhotoToStorage(photoIndex, wallpaperEnabled);

						File file = new File(uri.getPath());
						String imagePath = file.getAbsolutePath();

						ContentResolver cr = getContentResolver();
						// Looks up the MediaStore row for the exported path; the scan broadcast
						// sent in exportPhotoToStorage may already have created it.
						Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.Media._ID},
								MediaStore.Images.Media.DATA + "=? ",
								new String[]{
										imagePath
								},
								null);

						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor
									.getInt(cursor
											.getColumnIndex(MediaStore.MediaColumns._ID));
							Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
							externalUri = Uri.withAppendedPath(baseUri, "" + id);

						} else if (file.exists()) {
							// When the scan has not indexed the file yet, inserts a row that holds
							// only the DATA path.
							ContentValues value = new ContentValues();
							value.put(MediaStore.Images.Media.DATA, imagePath);

							externalUri = cr.insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
						}
						if (cursor != null) {
							cursor.close();
						}

						if (externalUri != null) {
							// Set it using an ATTACH_DATA action.
							Intent wallpaperIntent = new Intent(
									Intent.ACTION_ATTACH_DATA);
							wallpaperIntent.setDataAndType(externalUri, "image/*");
							wallpaperIntent.putExtra("mimeType", "image/*");

							Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));

							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							Analytics.logEvent("Photo", "Set picture as", resourcePath);
							Analytics.logEvent("Photo", "Set picture as");
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								// Delegate to an optional fallback if available.
								if (CompatUtils.hasSetAsFallback()) {
									CompatUtils.launchSetAsFallback(this);
								} else {
									try {
										if (resourcePath != "") {
											try {
												// Set wallpaper as a stream.
												wallpaperSetPending = true;
												InputStream inputStream = getResources().getAssets().open(resourcePath);

												try {
													WallpaperManager.getInstance(this).setStream(inputStream);
												} finally {
													inputStream.close();
												}

												Analytics.logEvent("Photo", "Set as wallpaper", resourcePath);
												Analytics.logEvent("Photo", "Set as wallpaper");
											} catch (IOException ioe) {
												wallpaperSetPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
									}
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Retrieves the path to the source photo asset.
	 * @param itemIndex - The index of the photo file at the position.
	 * @return The full path to the asset.
	 */
	private String getPhotoAssetPath(int itemIndex) {
		// Returns "" for an out-of-range index; callers treat "" as meaning there is no photo.
		String sourceResourcePath = "";
		Resources resources = getResources();
		String[] photoFileArray = resources.getStringArray(R.array.Gallery116880_photo_files);
		if (itemIndex >= 0 && itemIndex < photoFileArray.length) {
			String photoFile = photoFileArray[itemIndex];
			if (!"".equals(photoFile))
				sourceResourcePath = "Gallery116880/gallery_713859_648448_116880/" + photoFile;
		}
		return sourceResourcePath;
	}

	/**
	 * Requests the storage permission at runtime, then sets the current photo
	 * once it is granted.
	 */
	private void requestStoragePermission() {
		// Request code 2 must match the case in onRequestPermissionsResult.
		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// True after an earlier denial without "don't ask again"; the dialog explains, and
			// only OK requests the permission again.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery116880_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				};

				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.create();
				dialog.show();

			} else {

				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);
			}
		} else {
			// Permission already granted; continue
			setPhotoAs(pager.getCurrentItem());
		}
	}

	/**
	 * Process the result for a runtime permission request.
	 * @param requestCode - The request code that was used to invoke the permission request.
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult
	(int requestCode, String permissions[],
	 int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Permission was granted; continue
					setPhotoAs(pager.getCurrentItem());
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
	/**
	 * A broadcast receiver for the result of setting a wallpaper.
	 */
	private final class WallpaperResultReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Toasts only for a change this activity started; other wallpaper changes pass
			// silently.
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getScreenName() {
		return "Photo";
	}

	@Override
	protected final String getScreenTitle() {
		return getString(R.string.Gallery116880_activity_title);
	}

	@Override
	protected final boolean isAdsHidden() {
		return activityFeatureGate.isHidden(this, "none");
	}

	@Override
	protected final boolean isHomeEnabled() {
		return true;
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Swaps each unpinned detail theme for its pinned counterpart; other themes pass through
	 * unchanged.
	 */
	@Override
	public final int getThemeResId() {
		int resid = super.getThemeResId();

		if (resid == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			resid = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resid == R.style.DetailOverrides_UnpinnedNoImage)
		{
			resid = R.style.DetailOverrides_PinnedNoImage;
		}
		return resid;
	}
}
