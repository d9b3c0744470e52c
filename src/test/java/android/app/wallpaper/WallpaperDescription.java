package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its method
 * signatures, and SDK 35 lacks it, so WallpaperManager could not load in tests without it.
 */
public final class WallpaperDescription {
}
