/*
 * Fetches image records from the HTTP service whose base URL is the service_url string resource.
 * getImagesBySubcategoryId builds the query path, getEntityFromURL sends the GET, and
 * entityToString reads the body as text. The list method parses that text as a JSON array of
 * objects mapped to Image, and catches the RuntimeExceptions the other two throw.
 */
package com.ixsanix.galaxys5wallpapers;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebAdapter {
	private Context context;

	public WebAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Never returns null, because the list exists before the request. Any failure, including a
	 * non-numeric id, category_id or view_count string, stops the loop and returns the items
	 * already added, so a bad record at index 3 yields records 0 to 2.
	 */
	public ArrayList<Image> getImagesBySubcategoryId(int SubcategoryID) {
		ArrayList<Image> itemList = null;
		try {
			itemList = new ArrayList<Image>();
			// Sends the service key under the name in Codes.serviceKeyName, e.g.
			// "imgbycategory.php?category=5&" then serviceKeyName=serviceKey.
			JSONArray jsonArray = new JSONArray(entityToString(getEntityFromURL("imgbycategory.php?category="+ SubcategoryID+"&"+Codes.serviceKeyName+"="+Codes.serviceKey)));

			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					Image item = new Image(Integer.parseInt(jsonObject.getString("id")),jsonObject.getString("name"), Integer.parseInt(jsonObject.getString("category_id")), jsonObject.getString("img_path"),jsonObject.getString("thumb_path"), Integer.parseInt(jsonObject.getString("view_count")),jsonObject.getString("category"),jsonObject.getString("parent_category"), jsonObject.getString("created"));
					itemList.add(item);
				}
				return itemList;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return itemList;
	}

	public HttpEntity getEntityFromURL(String methodPath) {
		DefaultHttpClient defaultHttpClient = null;
		HttpResponse httpResponse = null;
		try {
			defaultHttpClient = new DefaultHttpClient();
			// methodPath is appended as it is, so it must carry its own query string; any failure,
			// including no network, is rethrown as a RuntimeException.
			String url = context.getString(R.string.service_url) + methodPath;
			HttpGet get = new HttpGet(url);
			get.setHeader("Connection", "keep-alive");
			httpResponse = defaultHttpClient.execute(get);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return httpResponse.getEntity();
	}

	/**
	 * Each line gets a trailing newline, including the last, and the bytes are decoded with the
	 * platform's default charset. A read failure is rethrown as a RuntimeException, while close
	 * errors in finally are only printed.
	 */
	public String entityToString(HttpEntity httpEntity) {
		InputStream in = null;
		try {
			in = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder str = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				str.append(line + "\n");
			}
			return str.toString();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			try {
				in.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
}
