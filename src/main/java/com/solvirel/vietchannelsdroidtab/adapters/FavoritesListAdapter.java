/*
 * Fills each reused channel_list_item row with a ChannelDTO's name, category and logo, and sets up
 * the row's FavoritesImageView toggle. Both the logo URL and the toggle's visibility depend on
 * GlobalSettings.isUserLoggedIn(). The toggle gets its channel, row position and the listing
 * activity, so its own click handling can update favorites and later scroll back near this row.
 */
package com.solvirel.vietchannelsdroidtab.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirel.vietchannelsdroidtab.R;
import com.solvirel.vietchannelsdroidtab.custom_comps.FavoritesImageView;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import java.util.List;

public class FavoritesListAdapter extends ArrayAdapter<ChannelDTO>{

	private LayoutInflater vi;
	private Context context;
	private ImageLoader imageLoader;
	
	/**
	 * The resource id goes to the superclass, but getView inflates channel_list_item itself.
	 */
	public FavoritesListAdapter(Context context, int resource,
			List<ChannelDTO> objects) {
		super(context, resource, objects);
		this.context = context;
		this.imageLoader = ImageLoader.getInstance(context);
		this.vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ChannelDTO channel = getItem(position);
		View v = convertView;

		if (v == null) {
			v = vi.inflate(R.layout.channel_list_item, null);
		}
		
	    TextView chanName = (TextView)v.findViewById(R.id.channel_name);
	    TextView chanCategory = (TextView)v.findViewById(R.id.channel_category);
	    ImageView chanLogo = (ImageView)v.findViewById(R.id.channel_logo);
	    
	    FavoritesImageView favoritesView = (FavoritesImageView)v.findViewById(R.id.imgFavoritesIcon);
	    // After a favorites server call, the toggle scrolls the favorites list to one row above
	    // this position, or to row 0 when the position is 0.
	    favoritesView.setMyIndexInList(position);
	    //************************************************************************************************
	    // Build Channel Logo URL
	    // If the user is logged in then the logo displayed is the HD logo url otherwise the HD logo key url
	    //************************************************************************************************
	    String channelLogoImgURL = "";
	// Logged-in users get the HD logo URL; other users get the HD logo key URL.
	if (GlobalSettings.isUserLoggedIn() == true) 
	    	channelLogoImgURL = channel.getChannelHDLogoURL();
	    else
	    	channelLogoImgURL = channel.getChannelHDLogoKeyURL();
	    	
	    chanName.setText(channel.getChannelName());
	    chanCategory.setText(channel.getChannelCategory());
	    
	    
	    this.imageLoader.DisplayImage(channelLogoImgURL, chanLogo);
	    
	    // Update the favorites State according to the channel's state
	    favoritesView.setMyContext(GlobalSettings.getRefActivityChListingScreen());
	    // The channel must be assigned before rendering, because the icon choice reads the
	    // channel's favorite flag.
	    favoritesView.setAssignedChannel(channel);
	    favoritesView.renderIconBasedOnChannelsState ();
	    
	    // Important: always display as unfocused
	    favoritesView.showAsUnFocused();
	    
	    // Hide or show the favorites icon according to user state
	    if (GlobalSettings.isUserLoggedIn() == false) {
	    	// INVISIBLE rather than GONE keeps the icon's space, so the row layout doesn't shift.
	    	favoritesView.setVisibility(View.INVISIBLE);
	    }
	    else {
	    	favoritesView.setVisibility(View.VISIBLE);
	    }
	    
    	return v;
		
	}
}
