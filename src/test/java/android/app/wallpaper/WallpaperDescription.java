package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18's ShadowWallpaperManager names this API 36 class in its
 * methods, so without it WallpaperManager can't load on the SDK 35 jar the tests run on.
 */
public final class WallpaperDescription {
}
