/*
 * Shows each DVR entry as a channel_dvr_item tile with name, description and logo. A null entry
 * yields a blank tile and a log line. The list must be non-null, because the constructor and
 * getCount both call size() on it.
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

import com.solvirel.vietchannelsdroidtab.dto.DVRDTO;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import java.util.ArrayList;

public class DVRListingAdapter extends BaseAdapter {
	/**
	 * Package-visible and held by reference; ChannelDVRListingScreenActivity indexes the same list
	 * by grid position.
	 */
	ArrayList<DVRDTO> dvrList;
	private Context context;
	private ImageLoader imageLoader;

	public DVRListingAdapter(Context c, ArrayList<DVRDTO> dvrList) {
		this.context = c;
		this.dvrList = dvrList;

		imageLoader = ImageLoader.getInstance(context);
		Log.i("DVRListingAdapter::DVRListingAdapter()",
				"Initializing with list of size " + dvrList.size());
	}

	@Override
	public int getCount() {
		return dvrList.size();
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

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridView;

		if (convertView == null) {
			gridView = new View(context);

		}

		// Build DVR view
		gridView = inflater.inflate(R.layout.channel_dvr_item, null);

		// Set DVR name
		DVRDTO dvr = dvrList.get(position);
		// A null entry still returns an inflated tile with the layout's defaults, so the grid
		// keeps one tile per position.
		if (dvr == null)
			Log.i("DVRListingAdapter::getView():: Error null DVR Item",
					"for position" + position);
		else {
			((TextView) gridView.findViewById(R.id.dvr_name)).setText(dvrList
					.get(position).getDvrName());

			// Set DVR desc
			((TextView) gridView.findViewById(R.id.dvr_description))
					.setText(dvrList.get(position).getDvrDescription());

			// Set DVR logo
			ImageView imgLogo = (ImageView) gridView
					.findViewById(R.id.dvr_logo);
			// The logo loads through the shared ImageLoader into this tile's view.
			imageLoader.DisplayImage(dvrList.get(position).getDvrHDLogoURL(),
					imgLogo);

		}

		// Returns a freshly inflated tile each time, whether or not convertView was given.
		return gridView;
	}

}
