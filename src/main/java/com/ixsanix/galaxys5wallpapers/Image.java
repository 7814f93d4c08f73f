/*
 * Holds one wallpaper record in package-visible fields filled by the constructor, with a getter
 * only for the thumbnail path.
 */
package com.ixsanix.galaxys5wallpapers;

/**
 * One wallpaper as the web service lists it.
 */
public class Image {
	int id;
	String name;
	/**
	 * An int, although the service sends every value as a JSON string, so it is converted before
	 * construction.
	 */
	int category_id;
	String img_path;
	String thumb_path;
	int view_count;
	String category;
	String parent_category;
	String created;

	public Image(int id, String name, int category_id, String img_path,
			String thumb_path, int view_count, String category,
			String parent_category, String created) {
		this.id = id;
		this.name = name;
		this.category_id = category_id;
		this.img_path = img_path;
		this.thumb_path = thumb_path;
		this.view_count = view_count;
		this.category = category;
		this.parent_category = parent_category;
		this.created = created;
	}

	public String getThumb_path() {
		return thumb_path;
	}
}
