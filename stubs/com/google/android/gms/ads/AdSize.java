/*
 * Stand-in for the Google Mobile Ads banner size, whose SDK can't be had here: only the height,
 * in dp, that the banner stand-in takes.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(50);

	final int height;

	AdSize(int height) {
		this.height = height;
	}
}
