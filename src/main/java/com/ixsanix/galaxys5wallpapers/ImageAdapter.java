/*
 * Supplies the rows for a list of Image records, each showing a thumbnail that is loaded off the
 * UI thread. getView inflates a row, starts the frame animation set as the ImageView background,
 * and starts a LoadImageTask with the record's thumbnail path. The task reads the thumbnail from
 * the external cache folder built from ImageWallpaper's static fields, or downloads it over HTTP
 * and caches it. It then fades the thumbnail in on the UI thread.
 */
package com.ixsanix.galaxys5wallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageAdapter extends ArrayAdapter<Image> {

	public String TAG = "SubCategoryAdapter";
	private ArrayList<Image> records;
	private Context context;
	private int layoutid;
	public WebAdapter webAdapter;
	LayoutInflater vi;
	float scale;
	/**
	 * Static, so all adapters share it; getView reads only index 0 for even rows and index 1 for
	 * odd rows, and each constructor call appends two more entries.
	 */
	public static ArrayList<String> colors = new ArrayList<String>();

	public ImageAdapter(Context context, int ViewResourceId,
			ArrayList<Image> records) {
		super(context, ViewResourceId, records);
		this.layoutid = ViewResourceId;
		this.context = context;
		this.records = records;
		webAdapter = new WebAdapter(context);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		colors.add("#536d84");
		colors.add("#536d84");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {

			convertView = vi.inflate(layoutid, null);
			final Image i = records.get(position);
			// Both entries hold the same value, so even and odd rows get the same colour; changing
			// the second entry is enough to stripe them.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.parseColor(colors.get(0)));
			} else {
				convertView.setBackgroundColor(Color.parseColor(colors.get(1)));
			}
			convertView.setTag(position);
			ImageView grid_img = convertView.findViewById(R.id.grid_image);

			// The cast needs the grid_image layout to give the ImageView an AnimationDrawable
			// background; any other background throws ClassCastException, which the catch prints,
			// and the row is returned with no load started.
			final AnimationDrawable loadingAnimation = (AnimationDrawable) grid_img.getBackground();
			// start() is posted, so it runs on a later pass of the UI thread, after the row has
			// been handed back to the list.
			grid_img.post(new Runnable() {

				@Override
				public void run() {
					if (loadingAnimation != null) {
						loadingAnimation.start();
					}
				}
			});

			// Every getView call starts a new task, so a row drawn again triggers another cache
			// read or download; the task keeps only this ImageView.
			new LoadImageTask(grid_img).execute(i.getThumb_path());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	private class LoadImageTask extends AsyncTask<String, Integer, Drawable> {
		private ImageView img;

		public LoadImageTask(ImageView img) {
			this.img = img;
		}

		@Override
		protected Drawable doInBackground(String... urls) {
			BitmapDrawable photo=null;
			try {
			    // A null path skips all I/O and yields the bundled no_thumbnail drawable.
			    if(urls[0]!=null){
					// Serve the thumbnail from the external cache when it is already there
					if(ImageWallpaper.mExternalStorageAvailable){
						// thumb keeps its leading slash: for ".../wall/a b.jpg" it is "/a b.jpg",
						// so the file path ends in "//a b.jpg". A URL with no "/" makes
						// substring(-1) throw, and the catch below returns no_thumbnail.
						String thumb=urls[0].substring(urls[0].lastIndexOf("/"));
						File fImg=new File(ImageWallpaper.cacheDir+""+ImageWallpaper.categoryName+"/"+ImageWallpaper.subCategoryName+"/");	
						// mkdirs creates the category and sub-category folders, so that both the
						// exists check and the later FileOutputStream have a parent directory.
						fImg.mkdirs();
						fImg=new File(ImageWallpaper.cacheDir+""+ImageWallpaper.categoryName+"/"+ImageWallpaper.subCategoryName+"/"+thumb);
						if(fImg.exists()){
							Bitmap bitmap = BitmapFactory.decodeFile(fImg.getAbsolutePath());
						    photo = new BitmapDrawable(bitmap);
						    return photo;
						}
					}
			    	String final_url=urls[0];
			    	// Only spaces are escaped, so "a b.jpg" becomes "a%20b.jpg"; the cache file
			    	// name below still uses the unescaped urls[0].
			    	final_url=final_url.replace(" ", "%20");
			    	HttpGet httpRequest = new HttpGet(final_url);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse response =  httpclient.execute(httpRequest);
					HttpEntity entity = response.getEntity();
					InputStream inputStream=entity.getContent();
					Bitmap bitmap;
					
					if(ImageWallpaper.mExternalStorageAvailable){
						String thumb=urls[0].substring(urls[0].lastIndexOf("/"));
						File fImg=new File(ImageWallpaper.cacheDir+""+ImageWallpaper.categoryName+"/"+ImageWallpaper.subCategoryName+"/");	
						fImg.mkdirs();
						fImg=new File(ImageWallpaper.cacheDir+""+ImageWallpaper.categoryName+"/"+ImageWallpaper.subCategoryName+"/"+thumb);
						
						
						// The whole body is written to the cache file and then decoded from that
						// file, so the next call finds it through the exists check above. A copy
						// that fails partway is deleted, so no truncated file is served later.
						OutputStream out=new FileOutputStream(fImg);
						byte b[]=new byte[1024];
						int len;
						try{
							while((len=inputStream.read(b))!=-1){
								out.write(b,0,len);
							}
						}catch(Exception ex){
							fImg.delete();
							throw ex;
						}finally{
							// Runs on success and on failure, so both streams are closed before
							// the decode or the rethrow.
							out.flush();
							out.close();
							inputStream.close();
						}
					    bitmap = BitmapFactory.decodeFile(fImg.getAbsolutePath());
					}else{
						// Without external storage the stream is decoded directly at full size in
						// ARGB_8888, with no sampling or scaling, and nothing is cached.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						options.inDither=false;
						options.inSampleSize=1;
						options.inScaled=false;
						options.inPreferredConfig=Bitmap.Config.ARGB_8888;
					    bitmap = BitmapFactory.decodeStream(inputStream,null,options);
					    inputStream.close();
					}
					
					photo = new BitmapDrawable(bitmap);
			    }else{
			    	photo = (BitmapDrawable) context.getResources().getDrawable(R.drawable.no_thumbnail);
			    }
			}
			catch (Exception ex) {
				// Any network, file or decode failure is logged and replaced by no_thumbnail, so
				// onPostExecute gets a drawable.
				Log.e(TAG, "Error : "+ex.getMessage());
				photo = (BitmapDrawable) context.getResources().getDrawable(R.drawable.no_thumbnail);
			}
			return photo;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// Runs on the UI thread. The result replaces the loading AnimationDrawable as the
			// background, and a 500 ms alpha fade from 0 to 1 reveals it.
			if (result != null && this.img != null) {
				this.img.setBackgroundDrawable(result);
				Animation fadeIn = new AlphaAnimation(0, 1);
				fadeIn.setDuration(500);
				img.startAnimation(fadeIn);
			}
		}

	}

}
