package com.solvirel.vietchannelsdroidtab.custom_comps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solvirel.vietchannelsdroidtab.ChannelListingScreenActivity;
import com.solvirel.vietchannelsdroidtab.IAsyncCommandHandler;
import com.solvirel.vietchannelsdroidtab.IErrorHandler;
import com.solvirel.vietchannelsdroidtab.R;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.manager.ChannelFilterationAndSearchManager;
import com.solvirel.vietchannelsdroidtab.manager.MessagesHandlerManager;
import com.solvirel.vietchannelsdroidtab.manager.UserManageFavoritesManager;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

public class FavoritesImageView extends ImageView implements View.OnClickListener , IErrorHandler, IAsyncCommandHandler{

	private Context myContext;
	private ChannelDTO assignedChannel;
	/**
	 * The class keeps its own focus flag and overrides isFocused, so it reports only this flag and
	 * not the view's real focus.
	 */
	private boolean isFocused;
	private static String tagAppClass = "FavoritesImageView"; 
	private MessagesHandlerManager handler;
	protected ProgressDialog initializingDialog = null;
	private int myIndexInList;
	
	
	public Context getMyContext() {
		return myContext;
	}

	public void setMyContext(Context myContext) {
		this.myContext = myContext;
	}

	@Override
	public boolean isFocused() {
		return isFocused;
	}

	public void setFocused(boolean isFocused) {
		this.isFocused = isFocused;
	}

	public ChannelDTO getAssignedChannel() {
		return assignedChannel;
	}

	public void setAssignedChannel(ChannelDTO assignedChannel) {
		this.assignedChannel = assignedChannel;
	}

	public FavoritesImageView(Context context) {
		super(context);
		
		myContext = context;
		assignedChannel = null;
		isFocused = false;
		this.setOnClickListener(this);
	}
	
	public FavoritesImageView(Context context, AttributeSet attr) {
		super(context, attr, 0);
		
		myContext = context;
		assignedChannel = null;
		isFocused = false;
		this.setOnClickListener(this);
	}
	
	public FavoritesImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		
		myContext = context;
		assignedChannel = null;
		isFocused = false;
		this.setOnClickListener(this);
	}
	
	public FavoritesImageView(Context context, ChannelDTO refAssignedChannel) {
		super(context);
		
		myContext = context;
		assignedChannel = refAssignedChannel;
		isFocused = false;
		this.setOnClickListener(this);
	}

	public void renderIconBasedOnChannelsState () {
		if (isFocused == true) {
			showAsFocused ();
		}
		else 
			showAsUnFocused ();
	}
	
	public void showAsFocused (){
		isFocused = true;
		// The favorite state is held as a string and compared without regard to case, so "TRUE"
		// and "true" both count as a favorite; assignedChannel must be set before this is called.
		if (assignedChannel.getChannelIsFavorite().equalsIgnoreCase("true") == true) {
			this.setImageResource(R.drawable.in_favorites1_focused);
		}
		else {
			// Display not favorite icon if the channel is not already in favorites
			this.setImageResource(R.drawable.not_favorite_focused);
		}
	}
	
	public void showAsUnFocused (){
		isFocused = false;
		if (assignedChannel.getChannelIsFavorite().equalsIgnoreCase("true") == true) {
			this.setImageResource(R.drawable.in_favorites1);
		}
		else {
			// Display not favorite icon if the channel is not already in favorites
			this.setImageResource(R.drawable.not_favorite);
		}
	}
	
	//***********************************************************************************************
	// Click Handler method
	//***********************************************************************************************
	 public void onBtnFavoritesTogglesClicked(View v){
		 
		 // If this channel is in favorites
		 if (Boolean.parseBoolean(assignedChannel.getChannelIsFavorite()) == true) {
			 // Set the favorites icon to not favorites
			 this.setImageResource(R.drawable.not_favorite_focused);
			 // Set the channel to unfavorite state and delete it from favorites
			 assignedChannel.setChannelIsFavorite("false");
			 // The local favorite state and the in-memory favorites list change before the server
			 // call is made; nothing shown here rolls them back if that call fails.
			 ChannelFilterationAndSearchManager.removeChannelFromFavorites(assignedChannel);
			 
			// Remove channel from favorites server side
			 	initializingDialog = ProgressDialog.show(
			 				GlobalSettings.getRefActivityChListingScreen(), "Removing From Favorites ",
			 				"Attempting to Remove Channel from Favorites...", true);
			 				
			 		Log.i("LaunchLoginActivity::run()", " Proceeding with server removal call");
			 		Thread favoritesThread;

			 		// Favorites removal thread
			 		favoritesThread = new Thread(new UserManageFavoritesManager(
			 				FavoritesImageView.this, GlobalSettings.getUser().getSessionID(),
			 				initializingDialog, false, assignedChannel));
			 		// Start the thread for the server call
			 		favoritesThread.start();
			
			 
		 }
		 else {
			// Set the favorites icon to favorites
			 this.setImageResource(R.drawable.in_favorites1_focused);
			 // Set the channel to favorite state and add it to favorites
			 assignedChannel.setChannelIsFavorite("true");
			 ChannelFilterationAndSearchManager.addChannelToFavorites(assignedChannel);

			 
			 // Add channel to favorites server side
			 	initializingDialog = ProgressDialog.show(
			 				GlobalSettings.getRefActivityChListingScreen(), "Adding to Favorites ",
			 				"Attempting to Add Channel to Favorites...", true);
			 				
			 		Log.i("LaunchLoginActivity::run()", " Proceeding with server Addition call");
			 		Thread favoritesThread;

			 		// Favorites addition thread
			 		favoritesThread = new Thread(new UserManageFavoritesManager(
			 				FavoritesImageView.this, GlobalSettings.getUser().getSessionID(),
			 				initializingDialog, true, assignedChannel));
			 		// Start the thread for the server call
			 		favoritesThread.start();
		 }
		 
	 }
	 
	 @Override
		public void onClick(View v) {
			onBtnFavoritesTogglesClicked(v);
			
			
		}

		/**************************************************************************************
		* Helper Utility Methods
		**************************************************************************************/
		@Override
		public void showErrorDialog(String errTitle, String errMessage,
				String btnCaption,
				android.content.DialogInterface.OnClickListener listener,
				Context refContext) {
			Log.i("UserLoginScreenActivity::showErrorDialog()",
					" showing Error Dialog");
			// Errors are not displayed; the handler only closes the progress dialog and refreshes
			// the lists, as it does on success.
			dismissDialog();
			
		}
		public int getMyIndexInList() {
			return myIndexInList;
		}

		public void setMyIndexInList(int myIndexInList) {
			this.myIndexInList = myIndexInList;
		}

		@Override
		public void dismissDialog() {
			Log.i(tagAppClass,"dismissDialog():: Called");
	    	
	        // Reload the favorites list if user is currently showing favorites channel
			if (ChannelListingScreenActivity.getSelectedFilter() == 
					ChannelListingScreenActivity.EFilterType.FILTER_TYPE_FAVORITES) {
			        Log.i(tagAppClass,"dismissDialog:: NEED TO RELOAD THE FAVORITES LIST AGAIN");
			        
			        
			        try {
			        	
			        	
			        	// This method can be called from the background favorites thread, so
			        	// adapter refreshes are posted to the UI thread.
			        	GlobalSettings.getRefActivityChListingScreen().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ChannelListingScreenActivity refChAct = GlobalSettings.getRefActivityChListingScreen();
								
								// Update the Favorites Adapter and Refresh the 
								// channelListings (Sicne we have a category open, ones in the favorites
								// also appears underneath it
								refChAct.getFavoritesAdapter().notifyDataSetChanged();
						        refChAct.getChAdapter().notifyDataSetChanged();
						        
						        // If favorites is selected then refresh the favorite channelListings
						        refChAct.getChFavoriteGridAdapter().notifyDataSetChanged();
								
						        // refresh the all channels visible to user
						        refChAct.getChGridAdapter().notifyDataSetChanged();
						        // Scroll to the previous position in the list, but never below 0
						        int posToScroll = (myIndexInList - 1 < 0) ? 0 : myIndexInList - 1;
						        refChAct.getListViewFavorites().smoothScrollToPosition(posToScroll);

								
							}
						});
			        	// The sleep is done on the calling thread and gives the posted refresh a
			        	// short head start before the dialog is dismissed.
			        	Thread.sleep(300);
			        	 
			        } catch (InterruptedException e) {
			            e.printStackTrace();
			        }
		       
			}
			
			
	    	// The reference is set to null after dismissing so that a later dismissDialog or
	    	// activityCleanup call does not dismiss the same dialog twice.
	    	if (initializingDialog != null) {
	    		initializingDialog.dismiss();
	    		initializingDialog = null;
	    	}
	       
	        
	        Log.i(tagAppClass,"dismissDialog():: Called");
		
		
		}
		@Override
		public void activityCleanup() {
			 if (initializingDialog != null) {
				 initializingDialog.dismiss();
				 initializingDialog = null;
			 }
			
		}
		@Override
		public void userLoggedOut() {
			Log.i(tagAppClass,"userLoggedOut():: Called");
			
			// This class is of no use in case of loggedOut events
			Log.i(tagAppClass,"userLoggedOut():: Exiting");
		}
		@Override
		public void userLoggedIn() {
			Log.i(tagAppClass,"userLoggedIn():: Called");
			
			// This class is of no use in case of loggedIn events
			Log.i(tagAppClass,"userLoggedIn():: Exiting");
			
		}

		@Override
		public void successMessage(String message) {
			// Success messages are not shown to the user
			
		}
		
}
