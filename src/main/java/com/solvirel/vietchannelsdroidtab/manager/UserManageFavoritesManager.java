package com.solvirel.vietchannelsdroidtab.manager;

import android.app.ProgressDialog;
import android.util.Log;

import com.solvirel.vietchannelsdroidtab.IAsyncCommandHandler;
import com.solvirel.vietchannelsdroidtab.dao.UserSessionManager;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

/**
 *
 * Handles the operation for adding a channel to, or removing a channel from,
 * the user's favorites.
 *
 */
public class UserManageFavoritesManager implements Runnable {

	/**
	 * The command handler that is notified once the operation completes.
	 */
	private IAsyncCommandHandler commandHandler;
	
	/**
	 * The current session id from GlobalSettings.
	 */
	private String sessionId;
	
	/**
	 * The progress dialog shown during the operation.
	 */
	private ProgressDialog initializingDialog;

	
	/**
	 * The flag of whether the channel is being added to favourites.
	 */
	private boolean isAdding;
	
	
	/**
	 * The current channel.
	 */
	private ChannelDTO channel;
	
	
	/**
	 * Constructs the favorites operation with the specified command handler.
	 * 
	 * @param commandHandler The command handler notified on completion.
	 * @param sessionId The current session id.
	 * @param initializingDialog The progress dialog shown during the operation.
	 * @param isAdding True to add the channel, false to remove it.
	 * @param channel The channel to add or remove.
	 */
	public UserManageFavoritesManager(IAsyncCommandHandler commandHandler, String sessionId, ProgressDialog initializingDialog, boolean isAdding, ChannelDTO channel) {
		this.commandHandler = commandHandler;
		this.sessionId = sessionId;
		this.initializingDialog = initializingDialog;
		
		this.isAdding = isAdding;
		this.channel = channel;
	}

	
	/**
	 * Adds the channel to or removes it from the user's favorites,
	 * then lets the command handler dismiss the dialog.
	 */
    public void run() {
 	   System.out.println("UserManageFavoritesManager::run(): Called for isAdding " + isAdding);
 	   String addToFavServerResponse, removeFromFavServerResponse;
 	   
 	   if(isAdding) {
 		   Log.i("UserManageFavoritesManager::run()"," Proceeding with Adding to Favorites");
 		   addToFavServerResponse = UserSessionManager.getInstance().addChannelToFavorites(channel, GlobalSettings.getUser());
 		   Log.i("UserManageFavoritesManager::run()"," addToFavServerResponse " + addToFavServerResponse);
 		   
 		   System.out.println("UserManageFavoritesManager::run(): Exiting after Adding to Favorites...");
 	   }
 	   else {
 		   Log.i("UserManageFavoritesManager::run()"," Proceeding with Removal from Favorites");
 		   removeFromFavServerResponse = UserSessionManager.getInstance().removeChannelFromFavorites(channel, GlobalSettings.getUser());
 		   Log.i("UserManageFavoritesManager::run()"," removeFromFavServerResponse " + removeFromFavServerResponse);
 		   
 		   System.out.println("UserManageFavoritesManager::run(): Exiting after Removal From Favorites...");
 	   }
        
 	   //Favorites update completed, let the command handler dismiss the dialog.
 	   commandHandler.dismissDialog();
 		   
 	   System.out.println("UserManageFavoritesManager::run(): Exiting...");
    }

}
