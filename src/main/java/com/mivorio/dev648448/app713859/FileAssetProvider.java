/*
 * Content provider that serves files from the app's assets folder, using the URI path without its
 * leading slash as the asset name. For example, the path "/images/a.jpg" opens asset
 * "images/a.jpg". onCreate caches the AssetManager that the open and query methods read from. Both
 * open methods return a descriptor from AssetManager.openFd. query returns one metadata row, and
 * the provider rejects writes by doing nothing.
 */
package com.mivorio.dev648448.app713859;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assets;

    private static String getErrorMessage(Uri uri) {
        // Builds the localized message that goes with every FileNotFoundException thrown here.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Every URI is reported as JPEG, whatever the asset really is.
        return "image/jpeg";
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Android calls onCreate before other provider calls, so assets is set before any open or
        // query uses it.
        this.assets = this.getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        String strippedUriPath = uri.getPath().substring(1);
        if (strippedUriPath == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        } else {
            try {
                // Any IOException from openFd, such as a missing asset, is rethrown as
                // FileNotFoundException, the exception type this method declares.
                return this.assets.openFd(strippedUriPath);
            } catch (IOException e) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        }
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        String strippedUriPath = uri.getPath().substring(1);
        if (strippedUriPath == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        } else {
            try {
                // The MIME filter and options are ignored; this path opens the asset in the same
                // way as openAssetFile.
                return this.assets.openFd(strippedUriPath);
            } catch (IOException e) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        }
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String strippedUriPath = uri.getPath().substring(1);
        long contentLength = 0;

        if (strippedUriPath != null) {
            try {
                // The descriptor is opened only to read its length and is closed straight away; if
                // opening fails, contentLength stays 0.
                AssetFileDescriptor descriptor = this.assets.openFd(strippedUriPath);
                if (descriptor != null) {
                    contentLength = descriptor.getLength();
                    descriptor.close();
                }
            } catch (IOException ignored) {

            }
        }

        // the size column is only reported when the length is known
        String[] cols;
        // A length of 0 means either the lookup failed or the asset is empty, and in both cases
        // the SIZE column is left out.
        if (contentLength == 0) {
            cols = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            cols = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        MatrixCursor resultCursor = new MatrixCursor(cols);
        if (contentLength == 0) {
            // Each value order must match cols: the display name and the DATA column both get the
            // last path segment, for example "a.jpg".
            resultCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            resultCursor.addRow(new Object[]{uri.getLastPathSegment(), contentLength, "image/jpeg", uri.getLastPathSegment()});
        }

        return resultCursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
