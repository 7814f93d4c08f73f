package com.ixsanix.galaxys5wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {

	@Test
	public void lockScreensOpensTheStorePageOfTheTappedApp() {
		assertOpensStorePages(Robolectric.setupActivity(LockScreens.class));
	}

	@Test
	public void moreWallpapersOpensTheStorePageOfTheTappedApp() {
		assertOpensStorePages(Robolectric.setupActivity(MoreWallpapers.class));
	}

	private static void assertOpensStorePages(Activity screen) {
		LinearLayout ll = screen.findViewById(R.id.ll);
		assertTrue(ll.getChildAt(ll.getChildCount() - 1) instanceof AdView);
		ListView lst = screen.findViewById(R.id.lst);
		assertEquals(7, lst.getAdapter().getCount());
		// The first row shows l_note3's preview
		ImageView first = (ImageView) lst.getAdapter().getView(0, null, lst);
		// The cast requires the row's drawable to be a BitmapDrawable; the expected ARGB value is
		// read from pixel (0, 0).
		assertEquals(0xFF1565C0, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0));

		// Position 3 is the fourth entry, and its id is also 3; no row view is passed.
		lst.performItemClick(null, 3, 3);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// Both screens are held to this same package at position 3, so their lists must agree at
		// that entry.
		assertEquals("market://details?id=com.ios8.xperia.lockscreen", started.getDataString());
	}
}
