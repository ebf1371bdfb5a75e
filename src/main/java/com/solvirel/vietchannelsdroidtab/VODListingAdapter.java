/*
 * Turns a list of VODItemDTO into grid cells showing each item's name, description and logo. The
 * list must not be null, since the constructor and getCount call size on it directly. getView
 * inflates a new vod_item layout on every call rather than reusing convertView, and a null item
 * gets the bare layout without text or image. getItem and getItemId return fixed values, so clicks
 * are resolved by position in the list.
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

import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import java.util.ArrayList;

public class VODListingAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so it is the same list the caller passed in.
	 */
	ArrayList<VODItemDTO> vodItemsList;
	private ImageLoader imageLoader;

	// GETTERS / SETTERS EMBEDDED

	public ArrayList<VODItemDTO> getVodItemsList() {
		return vodItemsList;
	}

	public void setVodItemsList(ArrayList<VODItemDTO> vodItemsList) {
		this.vodItemsList = vodItemsList;
	}

	public VODListingAdapter(Context context,
			ArrayList<VODItemDTO> vodItemsList) {

		this.context = context;

		this.vodItemsList = vodItemsList;
		
		Log.i("VODListingAdapter", "::VODListingAdapter():: Initializing with list of size "+vodItemsList.size());
		imageLoader = ImageLoader.getInstance(this.context);

		Log.i("VODListingAdapter", "::VODListingAdapter():: Initializing with list of size "+vodItemsList.size());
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
	public int getCount() {
		return vodItemsList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		if (convertView == null) {
			convertView = new View(context);
		}

		// Any recycled or placeholder view is replaced here by a freshly inflated layout.
		convertView = inflater.inflate(R.layout.vod_item, null);

		VODItemDTO vodItem = this.vodItemsList.get(position);

		// A null entry is logged and the freshly inflated cell is returned with its layout's
		// default content.
		if (vodItem == null) {
			Log.i("VODListingAdapter","getView():: Error null DVR Itemfor position"+position);
			return convertView;
		}
		

		TextView tvVODName = (TextView) convertView.findViewById(R.id.vod_name);
		TextView tvVODDescription = (TextView) convertView
				.findViewById(R.id.vod_description);
		

		tvVODName.setText(vodItemsList.get(position).getVodItemName());
		tvVODDescription.setText(vodItemsList.get(position).getVodItemDescription());
			
		ImageView imgChannelImage = (ImageView) convertView
				.findViewById(R.id.vod_logo);
		imageLoader.DisplayImage(vodItemsList.get(position).getVodItemHDLogoURL(),
				imgChannelImage);
	
		
		return convertView;
	}

}
