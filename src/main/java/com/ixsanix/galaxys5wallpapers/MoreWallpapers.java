/*
 * Builds the same banner ad and the same seven image and package pairs as LockScreens, and shows
 * them through WallpapersLinkAdapter. A tap sends an ACTION_VIEW intent to the store page of the
 * chosen package. A failed launch is printed rather than shown to the user.
 */
package com.ixsanix.galaxys5wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MoreWallpapers extends Activity {
	ListView lst_image;
	ArrayList<SingleItem> singleitem;
	WallpapersLinkAdapter wadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morewallpapers);

		// Created in code with Codes.banner as its unit and added last to the ll container; loadAd
		// starts the request with a default AdRequest.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Codes.banner);
		LinearLayout layout = findViewById(R.id.ll);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		lst_image = findViewById(R.id.lst);
		singleitem = new ArrayList<SingleItem>();
		// Each SingleItem pairs a drawable shown in the row with the package id used on tap; the
		// first row links to com.ios8.note3.lockscreen.
		singleitem.add(new SingleItem(R.drawable.l_note3,
				"com.ios8.note3.lockscreen"));
		singleitem.add(new SingleItem(R.drawable.l_ios8,
				"com.ios8.lockscreen.phone6"));
		singleitem.add(new SingleItem(R.drawable.l_g3,
				"com.ios8.g3.lockscreen"));
		singleitem.add(new SingleItem(R.drawable.l_xperia,
				"com.ios8.xperia.lockscreen"));
		singleitem.add(new SingleItem(R.drawable.l_galaxy,
				"com.ios8.galaxy.lockscreen"));
		singleitem.add(new SingleItem(R.drawable.l_s5,
				"com.ios8.galaxys5.lockscreen"));
		singleitem.add(new SingleItem(R.drawable.l_fireflies,
				"com.ios8.fireflies.lockscreen"));
		wadapter = new WallpapersLinkAdapter(MoreWallpapers.this,
				R.layout.morewallpapers_single, singleitem);
		lst_image.setAdapter(wadapter);

		lst_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight to singleitem, so adapter and list order must agree.
				// If no app handles market: links, startActivity throws ActivityNotFoundException,
				// and the tap opens nothing.
				String link = singleitem.get(position).getLink();
				Intent goToMarket = new Intent(Intent.ACTION_VIEW);
				goToMarket.setData(Uri.parse("market://details?id=" + link));
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
				}

			}
		});

	}

}
