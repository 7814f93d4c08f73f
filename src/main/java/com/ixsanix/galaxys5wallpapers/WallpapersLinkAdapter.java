/*
 * Turns each SingleItem into a row that shows only its image resource; the link is not read here,
 * because the activity's click listener looks it up by position.
 */
package com.ixsanix.galaxys5wallpapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class WallpapersLinkAdapter extends ArrayAdapter<SingleItem> {

	private ArrayList<SingleItem> records;
	private Context context;
	private int layoutid;
	LayoutInflater vi;
	float scale;
	public static ArrayList<String> colors = new ArrayList<String>();

	public WallpapersLinkAdapter(Context context, int ViewResourceId,
			ArrayList<SingleItem> records) {
		super(context, ViewResourceId, records);
		this.layoutid = ViewResourceId;
		this.context = context;
		this.records = records;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {

			// A new row is inflated on every call and the recycled view is ignored. If inflation
			// or the lookup fails, the error is printed and convertView is returned as it stands,
			// which may be null.
			convertView = vi.inflate(layoutid, null);
			SingleItem i = records.get(position);
			ImageView img = convertView.findViewById(R.id.img);
			img.setImageResource(i.getImage());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

}
