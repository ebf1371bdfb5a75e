/*
 * Turns a list of VODDTO categories into rows that show each category's name and icon. getCount
 * treats a null list as zero rows, so getView, which indexes the list directly, is never asked for
 * a row in that case. getView reuses a recycled row when one is given and otherwise inflates
 * vod_category_list_item. getItem and getItemId return fixed values, so callers must resolve
 * clicks by position.
 */
package com.solvirel.vietchannelsdroidtab;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirel.vietchannelsdroidtab.dto.VODDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import java.util.ArrayList;

public class VODCategoryListingAdapter extends BaseAdapter {

	// GLOBAL/COMMON DATA MEMBERS
	private Context context;
	private static String tagAppClass = "VODCategoryAdapter";
	private boolean isListView;
	private ArrayList<VODDTO> arrayVODCategories;

	private LayoutInflater vi;
	private ImageLoader imageLoader;

	// GETTERS / SETTERS
	public ArrayList<VODDTO> getArrayVODCategories() {
		return arrayVODCategories;
	}

	public void setArrayVODCategories(ArrayList<VODDTO> arrayVODCategories) {
		this.arrayVODCategories = arrayVODCategories;
	}

	public boolean isListView() {
		return isListView;
	}

	public void setListView(boolean isListView) {
		this.isListView = isListView;
	}

	// CONSTRUCTOR
	public VODCategoryListingAdapter(Context context, int index,
			ArrayList<VODDTO> arrayVODCategories) {

		this.context = context;
		this.arrayVODCategories = arrayVODCategories;

		Log.d(tagAppClass, "Called with vodCats " + arrayVODCategories);

		// The inflater is fetched once here and reused by every getView call.
		imageLoader = ImageLoader.getInstance(this.context);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// OVERRIDDEN MEMBER FUNCTIONS
	@Override
	public int getCount() {

		int countItems = 0;

		if (arrayVODCategories != null)
			countItems = arrayVODCategories.size();

		Log.d(tagAppClass, "Called/Exiting with countItems " + countItems);
		return countItems;

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		VODDTO vodCategory = this.arrayVODCategories.get(position);

		// A recycled row already has the layout, so only its text and image are reset below.
		if (convertView == null) {
			convertView = vi.inflate(R.layout.vod_category_list_item, null);
		}

		TextView vodCatNameTextView = (TextView) convertView
				.findViewById(R.id.vod_category_name);
		ImageView imgVodCat = (ImageView) convertView
				.findViewById(R.id.vod_category_icon);
		vodCatNameTextView.setText(vodCategory.getVodName());

		
		Log.i(tagAppClass,"Logo URL "+vodCategory.getVodHDLogoURL()+" Logo Key URL "+vodCategory.getVodHDKeyLogoURL());
		
		// key categories show the key logo to users who are not logged in
		if (GlobalSettings.isUserLoggedIn() || !vodCategory.isKeyVODCategory())
			imageLoader.DisplayImage(vodCategory.getVodHDLogoURL(), imgVodCat);
		else {
			// Example: a key category seen while logged out gets its key logo; after login the
			// same row shows its normal HD logo.
			imageLoader
					.DisplayImage(vodCategory.getVodHDKeyLogoURL(), imgVodCat);
			
		}

		return convertView;
	}

}
