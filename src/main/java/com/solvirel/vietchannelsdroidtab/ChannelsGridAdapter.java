/*
 * Feeds channel logos into a grid, one channel_grid_item per position, from a list it holds by
 * reference. When a column count is set, each logo's height is scaled from the display width.
 * Logged-out users see the key logo URL for channels locked for live or DVR. The favourites icon
 * is bound to its channel when enabled, visible only once the user is logged in, and removed from
 * the layout when disabled.
 */
package com.solvirel.vietchannelsdroidtab;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvirel.vietchannelsdroidtab.custom_comps.FavoritesImageView;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import java.util.ArrayList;

public class ChannelsGridAdapter extends BaseAdapter {
	private ArrayList<ChannelDTO> arrayChannels;
	private Context context;
	private ImageLoader imageLoader;
	private boolean isListView;

	/**
	 * Number of grid columns; 0, the default, skips logo resizing in getView.
	 */
	private int currColmunsCount;
	/**
	 * Divided by half the column count in getView to size each logo.
	 */
	private int displayWidthDp;

	/**
	 * When false, getView sets the favourites icon to GONE.
	 */
	private boolean showIsFavoriteIcon;

	// -- Variables
	private static String tagAppClass = "ChannelsGridAdapter";

	public int getCurrColmunsCount() {
		return currColmunsCount;
	}

	public void setCurrColmunsCount(int currColmunsCount) {
		this.currColmunsCount = currColmunsCount;
	}

	public int getDisplayWidthDp() {
		return displayWidthDp;
	}

	public void setDisplayWidthDp(int displayWidthDp) {
		this.displayWidthDp = displayWidthDp;
	}

	public boolean isShowIsFavoriteIcon() {
		return showIsFavoriteIcon;
	}

	public void setShowIsFavoriteIcon(boolean showIsFavoriteIcon) {
		this.showIsFavoriteIcon = showIsFavoriteIcon;
	}

	public ArrayList<ChannelDTO> getArrayChannels() {
		return arrayChannels;
	}

	/**
	 * Only swaps the reference; the grid redraws once notifyDataSetChanged is called.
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

	/**
	 * Keeps the caller's list by reference, so changes made outside show up after a data-set
	 * change notice.
	 */
	public ChannelsGridAdapter(Context context, int textViewResourceId,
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
		// A recycled view is reused as is; a new one is inflated only when none is given.
		if (v == null) {
			v = vi.inflate(R.layout.channel_grid_item, null);

		}

		ImageView imgLogo = (ImageView) v.findViewById(R.id.channel_logo);
		// TODO: Set Selector and Focus Selector
		if (currColmunsCount > 0) {
			Log.i(tagAppClass, "getView():: Logo Img Height "
					+ imgLogo.getLayoutParams().height + " displayWidthDp "
					+ displayWidthDp + " currColmunsCount " + currColmunsCount);
			// Example: width 960 with 4 columns gives 960 / 2 = 480, then 480 / 1.2 = 400. The int
			// cast truncates, so 1000 with 3 columns gives 555.55… and becomes 555.
			imgLogo.getLayoutParams().height = (int) (((displayWidthDp / (currColmunsCount * .5f)) / 1.2f));
		}
		Log.i(tagAppClass, "Logo URL " + channel.getChannelHDLogoURL()
				+ " Logo Key URL " + channel.getChannelHDLogoKeyURL());
		Log.i(tagAppClass, " IS USER LOGGED IN STATUS = "
				+ GlobalSettings.isUserLoggedIn());
		// Make sure that when the user is not logged in then also he should be
		// able to view the channels logos which are free but no channels logos
		// of keyLive nor of keyDVR
		imageLoader.DisplayImage((!GlobalSettings.isUserLoggedIn() && channel
				.isKeyLiveOrDVR()) ? channel.getChannelHDLogoKeyURL() : channel
				.getChannelHDLogoURL(), imgLogo);
		Log.i(tagAppClass, "getView():: AFTER CHANGES Logo Img Height "
				+ imgLogo.getLayoutParams().height + " displayWidthDp "
				+ displayWidthDp + " currColmunsCount " + currColmunsCount);
		FavoritesImageView imgIsFavorite = (FavoritesImageView) v
				.findViewById(R.id.imgFavoritesIcon);

		if (isShowIsFavoriteIcon()) {
			imgIsFavorite
					.setMyContext(GlobalSettings.getRefActivityChListingScreen());

			imgIsFavorite.setAssignedChannel(channel);

			imgIsFavorite.renderIconBasedOnChannelsState();

			// INVISIBLE keeps the icon's space in the layout, unlike the GONE used when icons are
			// turned off.
			if (!GlobalSettings.isUserLoggedIn())
				imgIsFavorite.setVisibility(ImageView.INVISIBLE);
			else
				imgIsFavorite.setVisibility(ImageView.VISIBLE);

		} else {
			imgIsFavorite.setVisibility(ImageView.GONE);
		}
		return v;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid instead of throwing.
		return this.arrayChannels != null ? this.arrayChannels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null; a channel is reached by position through getArrayChannels.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

}
