package com.ixsanix.galaxys5wallpapers;

/**
 * One entry of the link screens: a preview drawable and the package name its store link opens.
 */
public class SingleItem {
	private int image;
	private String link;

	public SingleItem(int image, String link) {
		this.image = image;
		this.link = link;
	}

	public int getImage() {
		return image;
	}

	public String getLink() {
		return link;
	}
}
