/*
 * Robolectric tests that fetch and show a subcategory's wallpapers from the local WallpaperService
 * on its fixed port. Each test starts the service beforehand and stops it afterwards. If the port
 * is already bound, the instance already running serves instead and is left running. Fetch tests
 * call WebAdapter directly. Screen tests open ImageActivity and poll with waitFor until a row's
 * top-left thumbnail pixel matches an expected colour, while the cache tests check files under
 * ImageWallpaper.cacheDir.
 */
package com.ixsanix.galaxys5wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import service.WallpaperService;

/**
 * The wallpapers of a subcategory, fetched from the stand-in service and shown on the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
	/**
	 * The service builds img_path and thumb_path from the request's Host header, so this prefix
	 * matches only when the app requests localhost on PORT.
	 */
	static final String SERVICE = "http://localhost:" + WallpaperService.PORT + "/";
	// The colours of the placeholder images in stubs/wallpapers and of no_thumbnail
	static final int BLUE_SKY = 0xFF1E88E5, CUBE = 0xFFD81B60, NO_THUMBNAIL = 0xFF9E9E9E;
	/**
	 * Null when this test did not start the service itself, so stopService leaves an instance
	 * started elsewhere running.
	 */
	private HttpServer service;

	@Before
	public void startService() throws Exception {
		try {
			service = WallpaperService.start(WallpaperService.PORT, Paths.get(WallpaperService.DATA));
		} catch (BindException ex) {
			// The stub started by hand, as the README says, serves
		}
	}

	@After
	public void stopService() {
		// The null check and reset let a test stop the service midway; the @After call then does
		// nothing.
		if (service != null) {
			service.stop(0);
			service = null;
		}
	}

	@Test
	public void fetchesTheSubcategorysWallpapers() {
		WebAdapter webAdapter = new WebAdapter(RuntimeEnvironment.getApplication());
		ArrayList<Image> images = webAdapter.getImagesBySubcategoryId(0);

		assertEquals(2, images.size());
		Image image = images.get(0);
		// The id is the file's index plus one in the service's sorted walk, and 3D and Art come
		// from its folder Art/0_3D.
		assertEquals(Arrays.asList(1, "blue sky", 0, SERVICE + "images/Art/0_3D/blue sky.png",
				SERVICE + "thumbs/Art/0_3D/blue sky.png", 0, "3D", "Art"),
				Arrays.asList(image.id, image.name, image.category_id, image.img_path,
						image.thumb_path, image.view_count, image.category, image.parent_category));
		assertEquals("cube", images.get(1).name);
		// An unknown subcategory gives an empty list, not null, since the service answers [].
		assertEquals(0, webAdapter.getImagesBySubcategoryId(7).size());
	}

	@Test
	public void fetchWithTheServiceDownGivesNoWallpapers() {
		// Stopping first makes the request fail; the fetch is expected to give an empty list
		// rather than throw.
		stopService();
		assertEquals(0, new WebAdapter(RuntimeEnvironment.getApplication()).getImagesBySubcategoryId(0).size());
	}

	@Test
	public void startScreenShowsTheThumbnails() throws Exception {
		GridView grid = startScreen();
		// Rows 0 and 1 hold blue sky and cube, in the service's sorted file order.
		waitFor(() -> colourOf(grid.getChildAt(0)) == BLUE_SKY && colourOf(grid.getChildAt(1)) == CUBE);
	}

	@Test
	public void withTheServiceDownRowsShowTheCachedThumbnailOrNoThumbnail() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The storage state is set before the application's onCreate is rerun, so whatever it
		// derives from that state sees mounted storage.
		RuntimeEnvironment.getApplication().onCreate();
		GridView grid = startScreen();
		waitFor(() -> colourOf(grid.getChildAt(0)) == BLUE_SKY);
		// Showing the thumbnail once is expected to have written it to the path that cached
		// builds.
		assertTrue(cached("blue sky.png").isFile());

		stopService();
		// A fresh row with the service stopped can get blue sky only from the cached file.
		View cached = grid.getAdapter().getView(0, null, grid);
		waitFor(() -> colourOf(cached) == BLUE_SKY);

		// With storage marked unavailable the cache is not used, so the row is expected to fall
		// back to no_thumbnail.
		ImageWallpaper.mExternalStorageAvailable = false;
		View uncached = grid.getAdapter().getView(0, null, grid);
		waitFor(() -> colourOf(uncached) == NO_THUMBNAIL);
	}

	@Test
	public void aThumbnailCutOffMidwayIsNotCached() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RuntimeEnvironment.getApplication().onCreate();
		HttpServer cutOff = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		cutOff.createContext("/", exchange -> {
			// The response announces 2048 bytes but writes only 1024 and closes, so the client
			// reads a truncated body.
			exchange.sendResponseHeaders(200, 2048);
			exchange.getResponseBody().write(new byte[1024]);
			exchange.close();
		});
		cutOff.start();
		String thumb = "http://localhost:" + cutOff.getAddress().getPort() + "/thumbs/cut.png";
		Image image = new Image(3, "cut", 0, thumb, thumb, 0, "3D", "Art", "");
		View row = new ImageAdapter(RuntimeEnvironment.getApplication(), R.layout.single_image,
				new ArrayList<Image>(Arrays.asList(image))).getView(0, null, null);
		waitFor(() -> colourOf(row) == NO_THUMBNAIL);
		cutOff.stop(0);
		// The truncated download is expected to leave no file at the cache path for cut.png.
		assertFalse(cached("cut.png").exists());
	}

	@Test
	public void buttonsOpenTheLinkScreens() {
		Activity screen = Robolectric.setupActivity(ImageActivity.class);
		screen.findViewById(R.id.b3).performClick();
		assertEquals(LockScreens.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.b4).performClick();
		assertEquals(MoreWallpapers.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	private static GridView startScreen() throws InterruptedException {
		GridView grid = Robolectric.setupActivity(ImageActivity.class).findViewById(R.id.gridview);
		// The grid gets two children only after the fetch result is posted to the main looper and
		// the adapter is notified.
		waitFor(() -> grid.getChildCount() == 2);
		return grid;
	}

	// Where ImageAdapter caches a thumbnail of the current subcategory
	private static File cached(String thumb) {
		// No separator is added after cacheDir, so this matches only if cacheDir ends with one;
		// the names are read at call time, after the screen's fetch.
		return new File(ImageWallpaper.cacheDir + ImageWallpaper.categoryName + "/"
				+ ImageWallpaper.subCategoryName + "/" + thumb);
	}

	// The colour a row's thumbnail shows; 0 while its animated placeholder stands
	private static int colourOf(View row) {
		Drawable background = row.findViewById(R.id.grid_image).getBackground();
		return background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap().getPixel(0, 0) : 0;
	}

	// Runs the main looper until the background tasks have handed their results to it
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The loop runs at most 1000 rounds of a 10 ms sleep plus 10 ms of looper time, so about
		// 10 s of wall clock pass before giving up.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		// Rechecked after the loop so that a timeout fails here as an assertion.
		assertTrue(done.getAsBoolean());
	}
}
