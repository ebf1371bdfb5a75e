package com.solvirel.vietchannelsdroidtab.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirel.vietchannelsdroidtab.R;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.manager.ChannelFilterationAndSearchManager;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * This Adapter Implementation displays the countries as groups and
 * their categories as children.
 */
public class CategoryExpandableListAdapter extends BaseExpandableListAdapter {

	
	 //************************************************************************************************
	 // Helper Reference variables
	 //************************************************************************************************
	 private Object[] arraySetCountries;
	 /**
	  * Filled with the sorted categories of the country most recently drawn by getChildView, so it
	  * tracks whichever group was rendered last rather than any fixed group.
	  */
	 private Object[] arraySetCategories;
	 private HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> hMapCountries;
	 private Context adapterContext;
	 private ExpandableListView refExListView;
	 /**
	  * Group position of the last expanded country, or -1 when nothing has been expanded yet; it
	  * keeps the list down to one open country at a time.
	  */
	 private int 	lastSelectedPosition;
	 private LayoutInflater inflater;
	 private ImageLoader imageLoader; 
	 private String tagAppClass = "CategoryExpandableListAdapter";
	 
	 //************************************************************************************************
	 // External Accessor Methods
	 //************************************************************************************************
	 public int getLastSelectedPosition() {
		return lastSelectedPosition;
	}

	public void setLastSelectedPosition(int lastSelectedPosition) {
		this.lastSelectedPosition = lastSelectedPosition;
	}

	public void setInflater(LayoutInflater inflater, Context context) {
		 this.inflater = inflater;
		
	  }
	  
	 //************************************************************************************************
	 // Constructor 
	 //************************************************************************************************
	 public CategoryExpandableListAdapter(Context applicationContext, ExpandableListView refExpandableListView) {
		 

			 Log.i(tagAppClass,"CategoryExpandableListAdapter:: Called");
			 
			 this.adapterContext = applicationContext;
			 this.arraySetCategories = null;
			 this.refExListView = refExpandableListView;
			 
			 //************************************************************************************
			 //Retrieve all the countries from the filteration manager
			 //************************************************************************************
			 this.hMapCountries = ChannelFilterationAndSearchManager.gethMapCountries();
			 this.arraySetCountries = ChannelFilterationAndSearchManager.getAvailableCountries().toArray();
			 // Sorting fixes the group order: group n shows arraySetCountries[n-1], so with
			 // countries {"US","Canada"} group 1 is "Canada" and group 2 is "US".
			 Arrays.sort(this.arraySetCountries,0, this.arraySetCountries.length);
			 
			 
		     this.imageLoader = ImageLoader.getInstance(applicationContext);
		     this.inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     lastSelectedPosition = -1;
		     
		     // Resetting the adapter collapses every group, which is how expanding a new country
		     // closes the previous one.
		     refExListView.setOnGroupExpandListener(
					new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int groupPosition) {
							Log.i(tagAppClass,"onGroupExpand:: Called groupPosition " + groupPosition + " lastSelectedPosition " +lastSelectedPosition);
							
							// Re-expanding the group that is already recorded skips the reset, and
							// this check also stops the expandGroup call below from recursing into
							// this listener without end.
							if (lastSelectedPosition != groupPosition) {
								 int topOfList = 0;
								 lastSelectedPosition = groupPosition;
								
								 
						        try {
						        	// Obtain the Top most visible tile for this group and pass its value
						        	// into the selectFromTop method to retain its position even
						        	// on the refreshing the listview
							        View child = refExListView.getChildAt(0);
							        // The pixel offset of the first visible row is saved before
							        // setAdapter, so the list can be put back at the same scroll
							        // offset and does not jump to the top.
							        topOfList = (child == null) ? 0 : child.getTop();
							        
									Log.i(tagAppClass,"onGroupExpand():: groupPosition " + groupPosition + " topOfList " + topOfList);
									
									//****************************************************************
									// Retain its position even on the refreshing the listview
									//****************************************************************
									refExListView.setAdapter(CategoryExpandableListAdapter.this);
									// The position and offset must be restored first and the group
									// expanded afterwards, because setAdapter has just reset both
									// scroll and expansion state.
									refExListView.setSelectionFromTop(groupPosition, topOfList);
									refExListView.expandGroup(groupPosition);
								 
						         } catch (Throwable e) {
						            e.printStackTrace();
						        }
							}
							else {
								// If the lastKnown selection is same as this item the user is selecting
								// then don't refresh the listView as no need.
							}
						}
					
			     });

			     
			 Log.i(tagAppClass,"CategoryExpandableListAdapter:: Exiting");
	    }
	 
	 @Override 
	 public int getChildrenCount(int indxProviderGroup) {
		
		 // Group 0 is the "All Channels" row with no children; country group n has one child per
		 // category plus a leading "All Channels" child, so 3 categories give 4 children.
		 int availableCategories = 0;
		 
		 //**************************************************************************************************
	     //If the group position is "All Channels" then the there is no child for this.
	     //**************************************************************************************************
		 if (indxProviderGroup == 0){
			 availableCategories = 0;
		 }
		 else {
			//**************************************************************************************************
			//Retrieve the categories of this country from the filteration manager
			//**************************************************************************************************
			 availableCategories = ChannelFilterationAndSearchManager.getCategoriesHMapByCountry((String)arraySetCountries[indxProviderGroup-1]).size();
			 			
			//**************************************************************************************************
			//Add the "All Channels" category as well
			//**************************************************************************************************
			 availableCategories += 1;
		 }
		 // The country list is looked up through the availableCategories count, while
		 // getGroupCount sizes from hMapCountries, so the two sources must hold the same
		 // countries.
		 return availableCategories;
	 }

	 //************************************************************************************************
	 // Return the number of countries
	 //************************************************************************************************

	 @Override
	 public int getGroupCount() {

		// Add One for "All Channels" category 
		 return this.hMapCountries.size() + 1;
	 }

	 @Override
	 public Object getChild(int groupPosition, int childPosition) {
		 return null;
	 }

	 @Override
	 public long getChildId(int groupPosition, int childPosition) {
		 return 0;
	 }

	 //************************************************************************************************
	 // Each child represents a category of the country
	 //************************************************************************************************
	 @Override
	 public View getChildView(int groupPosition, int childPosition,
	 boolean isLastChild, View convertView, ViewGroup parent) {
		 
		 // If the current position is 0 then call it "All Channels"
		 String categoryName = "All Channels", logoURL= "";
		 
		 if (convertView == null) {
			 // Views are reused through convertView, so every field below is set on each call to
			 // stop a recycled row from keeping old text or a stale logo.
			 convertView = inflater.inflate(R.layout.category_group_list_item, null);

		  }

		 // When both group and child positions are element order otherwise just set the name as All Channels
		 if (groupPosition>0 && childPosition > 0) {
			 // IMP: Sorted Array of available Categories only for the displaying
			 // particular country
			 
			//**************************************************************************************************
			//Retrieve categories for the country this group corresponds to
			//**************************************************************************************************
			 
			 this.arraySetCategories = ChannelFilterationAndSearchManager.getAvailableCategoriesForCountry((String)arraySetCountries[groupPosition-1]).toArray();
			 
			 // Categories are sorted again on every call so that child n always maps to the same
			 // category; childPosition 1 is the first sorted category because child 0 is "All
			 // Channels".
			 Arrays.sort(this.arraySetCategories,0, this.arraySetCategories.length);
	  		 categoryName = (String)this.arraySetCategories[childPosition-1];
	  		 
	  		 // Get the logo for this category
	  		 logoURL = ChannelFilterationAndSearchManager.getCategoryLogoURLForCategory(categoryName);
	  		 	
		 }
		 else if (groupPosition>0 && childPosition == 0) {
			 // The first option under each group is "All Channels" with the logo of the country
			 logoURL = ChannelFilterationAndSearchManager.getCountryLogoURLForCountry((String)arraySetCountries[groupPosition-1]);
		 }
		 
		 TextView lblListHeader = (TextView) convertView.findViewById(R.id.category_name);
	  	 ImageView categoryLogoImg = (ImageView) convertView.findViewById(R.id.category_logo);
	  	 
	  	 lblListHeader.setText(categoryName);
	  	 
	  	// Display the Image
	  	 this.imageLoader.DisplayImage(logoURL, categoryLogoImg);

		 return convertView;
	 }

	 @Override
	 public Object getGroup(int groupPosition) {
		 return null;
	 }

	 @Override
	 public long getGroupId(int groupPosition) {
		 return 0;
	 }

	 //************************************************************************************************
	 //Countries corresponds to the groups.
	 //************************************************************************************************
	 @Override
	 public View getGroupView(int groupPosition, boolean isExpanded,
	 View convertView, ViewGroup parent) {
		 
		 // For "All Channels" group name Capital
		 String countryName = " All Channels ", logoURL = "";
		 
		 if (convertView == null) {
			 convertView = inflater.inflate(R.layout.country_group_item, null);

		  }

		 // Group 0 is "All Channels", the countries follow it
		 if (groupPosition > 0) {
			 countryName = (String)arraySetCountries[groupPosition-1];
			 logoURL = ChannelFilterationAndSearchManager.getCountryLogoURLForCountry(countryName);
			
		 }
		
		 TextView lblListHeader = (TextView) convertView.findViewById(R.id.country_name);
	  	 ImageView countryLogoImg = (ImageView) convertView.findViewById(R.id.country_logo);
	  	 
	  	 lblListHeader.setText(countryName);
	  	 
	  	 // Display the Image
	  	 this.imageLoader.DisplayImage(logoURL, countryLogoImg);
		
	     return convertView;
	 }

	 @Override
	 public boolean hasStableIds() {
		 return false;
	 }

	 @Override
	 public boolean isChildSelectable(int groupPosition, int childPosition) {
		 return true;
	 }
	 
	 // This method is called when a country group is collapsed
	 @Override
	 public void onGroupCollapsed (int collapsedGroupPos) {
		 
		 super.onGroupCollapsed(collapsedGroupPos);
		 // If previous selection is now not same as this one user has tweaked to some other group
		 // Then collapse that and set this new one as lastSelectedPosition
		 if (lastSelectedPosition > 0 && collapsedGroupPos != lastSelectedPosition) {
			 
			 Log.i(tagAppClass,"onGroupCollapsed:: COLLAPSING lastSelectedPosition " + lastSelectedPosition);
			 int prevPos = lastSelectedPosition;
			 lastSelectedPosition = collapsedGroupPos;
			 // lastSelectedPosition is updated before collapseGroup, since that call comes back
			 // into this method and the new value keeps it from collapsing again.
			 refExListView.collapseGroup(prevPos);
		 }
		 
		// *********************************************************************************
		// If user has collapsed the "All Channels" group then send him to All Channels
		// *********************************************************************************

		 if (collapsedGroupPos == 0) {
			 								
			 Log.i(tagAppClass,"onGroupCollapsed:: SENDING USER TO ALL CHANNELS");

			 // set data of "All Channels" i.e. the ones acessible to user
			 GlobalSettings.setArrayActiveChannelsList(GlobalSettings.getUser().getUserSubscribedChannels());
			 
			 // Assign the new kind of the channel list to NewActivity Variable
			 GlobalSettings.getRefActivityChListingScreen().categoryChannels = GlobalSettings.getArrayActiveChannelsList();
			 // The activity's channel field must be assigned before the reload, because the reload
			 // reads from it.
			 GlobalSettings.getRefActivityChListingScreen().reloadChannelsBasedOnCurrentSelection();
			 
			 
			 GlobalSettings.getRefActivityChListingScreen().onBtnChannelsClicked(null);
		 }
		 
	 }
	 
	 @Override
	 public void onGroupExpanded (int expandedGroupPos) {
		 super.onGroupExpanded(expandedGroupPos);
		 
		// *********************************************************************************
		// If user has expanded the "All Channels" group then send him to All Channels
		// *********************************************************************************
		 if (expandedGroupPos == 0) {
							
			 Log.i(tagAppClass,"onGroupExpanded:: SENDING USER TO ALL CHANNELS");
			
			 // set data of "All Channels" i.e. the ones acessible to user
			 GlobalSettings.setArrayActiveChannelsList(GlobalSettings.getUser().getUserSubscribedChannels());
			 
				// Assign the new kind of the channel list to NewActivity Variable
				GlobalSettings.getRefActivityChListingScreen().categoryChannels = GlobalSettings.getArrayActiveChannelsList();
				GlobalSettings.getRefActivityChListingScreen().reloadChannelsBasedOnCurrentSelection();

			 
			 GlobalSettings.getRefActivityChListingScreen().onBtnChannelsClicked(null);
			 
			 // Expanding a country group does nothing here; that case is handled by the expand
			 // listener set up in the constructor.
			 return;
		 }

	 }
	public ExpandableListView getRefExListView() {
		return refExListView;
	}

	public void setRefExListView(ExpandableListView refExListView) {
		this.refExListView = refExListView;
	}
	

}
