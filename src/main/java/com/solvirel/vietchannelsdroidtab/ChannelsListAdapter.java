/*
 * Binds each channel into a channel_list_item row with name, category, logo and favourites icon.
 * Logged-out users get the key logo URL for channels locked for live or DVR. The favourites icon
 * is always bound to its channel but stays invisible until the user logs in. The list is held by
 * reference, and a null list counts as empty.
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

import com.solvirel.vietchannelsdroidtab.custom_comps.FavoritesImageView;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import java.util.ArrayList;

public class ChannelsListAdapter extends BaseAdapter {
	private ArrayList<ChannelDTO> arrayChannels;
	private Context context;
	private ImageLoader imageLoader;
	private boolean isListView;

	// -- Variables
	private static String tagAppClass = "ChannelsListAdapter";

	public ArrayList<ChannelDTO> getArrayChannels() {
		return arrayChannels;
	}

	/**
	 * Only swaps the reference; the list redraws once notifyDataSetChanged is called.
	 */
	public void setArrayChannels(ArrayList<ChannelDTO> arrayChannels) {
		this.arrayChannels = arrayChannels;
	}

	public boolean isListView() {
		return isListView;
	}

	public void setListView(boolean isListView) {
		this.isListView = isListView;
	}

	private LayoutInflater vi;

	public ChannelsListAdapter(Context context, int textViewResourceId,
			ArrayList<ChannelDTO> objects) {
		this.context = context;
		this.arrayChannels = objects;
		imageLoader = ImageLoader.getInstance(context);
		vi = (LayoutInflater) (context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// TODO: Use HOLDER PATTERN
		ChannelDTO channel = arrayChannels.get(position);
		// A recycled row is reused; a new one is inflated only when none is given.
		if (v == null) {

			v = vi.inflate(R.layout.channel_list_item, null);

		}
		TextView txtName = (TextView) v.findViewById(R.id.channel_name);
		TextView txtCategory = (TextView) v.findViewById(R.id.channel_category);
		ImageView imgLogo = (ImageView) v.findViewById(R.id.channel_logo);
		FavoritesImageView imgIsFavorite = (FavoritesImageView) v
				.findViewById(R.id.imgFavoritesIcon);
		txtName.setText(channel.getChannelName());
		txtCategory.setText(channel.getChannelCategory());
		Log.i(tagAppClass, " IS USER LOGGED IN STATUS = "
				+ GlobalSettings.isUserLoggedIn());
		Log.i(tagAppClass, "Logo URL " + channel.getChannelHDLogoURL()
				+ " Logo Key URL " + channel.getChannelHDLogoKeyURL());
		// Make sure that when the user is not logged in then also he should be
		// able to view the channels logos which are free but no channels logos
		// of keyLive nor of keyDVR
		imageLoader.DisplayImage((!GlobalSettings.isUserLoggedIn() && channel
				.isKeyLiveOrDVR()) ? channel.getChannelHDLogoKeyURL() : channel
				.getChannelHDLogoURL(), imgLogo);

		// Setting of Favorites Icon

		imgIsFavorite
				.setMyContext(GlobalSettings.getRefActivityChListingScreen());
		// The icon is re-pointed at this row's channel on every bind, since a recycled row still
		// holds the previous one.
		imgIsFavorite.setAssignedChannel(channel);
		imgIsFavorite.renderIconBasedOnChannelsState();

		// INVISIBLE keeps the icon's space, so the row layout stays the same whether or not the
		// user is logged in.
		if (!GlobalSettings.isUserLoggedIn())
			imgIsFavorite.setVisibility(ImageView.INVISIBLE);
		else
			imgIsFavorite.setVisibility(ImageView.VISIBLE);

		return v;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return this.arrayChannels != null ? this.arrayChannels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows are reached by position through getArrayChannels.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}
