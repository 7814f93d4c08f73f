/*
 * Holds process-wide static state shared by the screens and ImageAdapter: the image list, the
 * selected category, sub-category and image, and the cache location. onCreate sets the storage
 * flag and cacheDir before any activity starts; when storage is not mounted they stay false and
 * empty.
 */
package com.ixsanix.galaxys5wallpapers;

import android.app.Application;
import android.os.Environment;

import java.util.ArrayList;

public class ImageWallpaper extends Application{
	public static ArrayList<Image> imageList=new ArrayList<Image>();
	public static String categoryName="";
	public static String subCategoryName="3D";
	public static int subCategoryID=0;
	public static String imagePath="";
	public static String imageName="";
	public static int currentImageIndex=0;
	public static boolean mExternalStorageAvailable=false;
	public static String cacheDir="";
	
	@Override
	public void onCreate() {
		super.onCreate();
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    mExternalStorageAvailable = true;
		    cacheDir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/.WallpapersHub/";
		}
	}
}
