package com.ixsanix.galaxys5wallpapers;

public class Codes {
	// Query parameter value and name sent to the wallpaper service
	public static String serviceKey="YOUR_SERVICE_KEY";
	public static String serviceKeyName="YOUR_SERVICE_KEY_NAME";
	/**
	 * Banner ad unit ID used by both link list screens.
	 */
	public static String banner="YOUR_BANNER_AD_UNIT_ID";
	public static String interstitial="YOUR_INTERSTITIAL_AD_UNIT_ID";
}
