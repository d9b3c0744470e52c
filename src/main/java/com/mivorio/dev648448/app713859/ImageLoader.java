/*
 * Decodes asset photos into drawables on a pool of two worker threads and keeps them in an LRU
 * cache keyed by asset path and sized to an eighth of the heap. loadDrawable answers from the
 * cache at once. On a miss it decodes in the background, then on the main thread stores the result
 * and hands it to the request, which decides whether its view still wants it. getInstance keeps
 * one loader per application context.
 */
package com.mivorio.dev648448.app713859;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photos from the assets off the main thread and keeps them in a bounded memory cache.
 * One loader serves the whole app.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * At most two decodes run at once; further loads wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Results are posted here so that the cache put and the view update run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.context = context;
        // An eighth of the heap, counted in kilobytes.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        // Both the limit and sizeOf are in kilobytes, so they compare directly: a 64 MB heap gives
        // 65536 KB / 8 = 8192 KB, room for about eight 1 MB bitmaps.
        this.cache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Whole kilobytes by integer division, so a bitmap under 1024 bytes counts as
                // zero.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The context is compared by identity; a different application context gets a fresh loader
        // with an empty cache.
        if (instance == null || instance.context != appContext) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting its load; the loaded
     * drawable then goes to the request on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadRequest request) {
        // On a hit the request is never called, so the caller must put the returned drawable into
        // its view itself.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two calls for the same uncached path each start a decode; the later put replaces the
        // earlier entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A missing or undecodable asset stops here: nothing is cached and the request is
                // never called, so its view stays as it was.
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is filled before the callback, so a lookup made from the
                        // callback already finds the drawable.
                        cache.put(assetPath, drawable);
                        request.imageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode, which is handled like a failed
            // open.
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            Log.w("ImageLoader", "cannot load " + assetPath, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
