/*
 * Shows the wallpapers of the current subcategory in a grid and gives two buttons that open the
 * link screens. onCreate binds an ImageAdapter to the shared ImageWallpaper.imageList and then
 * starts LoadImagesTask. That task fetches the images off the main thread through the adapter's
 * webAdapter. On the main thread it then swaps the shared list's contents and notifies the
 * adapter, so the grid shows the list's earlier contents until the fetch ends.
 */
package com.ixsanix.galaxys5wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Start screen: the wallpapers of the current subcategory in a grid, and the way to the link screens.
 */
public class ImageActivity extends Activity {
	GridView gridview;
	ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);

		gridview = findViewById(R.id.gridview);
		adapter = new ImageAdapter(ImageActivity.this, R.layout.single_image,
				ImageWallpaper.imageList);
		gridview.setAdapter(adapter);
		// subCategoryID is read once here, so a later change to it does not start a new fetch.
		new LoadImagesTask().execute(ImageWallpaper.subCategoryID);

		findViewById(R.id.b3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ImageActivity.this, LockScreens.class));
			}
		});
		findViewById(R.id.b4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ImageActivity.this, MoreWallpapers.class));
			}
		});
	}

	private class LoadImagesTask extends AsyncTask<Integer, Integer, ArrayList<Image>> {

		@Override
		protected ArrayList<Image> doInBackground(Integer... ids) {
			return adapter.webAdapter.getImagesBySubcategoryId(ids[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Image> result) {
			ImageWallpaper.imageList.clear();
			ImageWallpaper.imageList.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}
}
