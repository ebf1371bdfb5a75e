package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvirel.vietchannelsdroidtab.ChannelListingScreenActivity;
import com.solvirel.vietchannelsdroidtab.dao.UserSessionManager;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.UserSession;
import com.solvirel.vietchannelsdroidtab.dto.VODDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import java.util.ArrayList;

/**
 *
 * Handles loading of the guide without login: the subscribed channels and
 * VOD categories for the device are fetched and the channel listing screen is launched.
 *
 */
public class UserNoLoginGuideLoadingManager implements Runnable {
	
	/**
	 * The current parent activity.
	 */
	private Activity parentActivity;
	
	/**
	 * The parent activity handler.
	 */
	private Handler handler;
	
	
	/**
	 * The progress dialog shown while loading.
	 */
	private ProgressDialog initializingDialog;
	
	
	/**
	 * The device udid
	 */
	private String deviceUDID;
	
	
	/**
	 * Constructs the guide loading operation with the specified parent thread handler.
	 * 
	 * @param parentActivity The current parent activity.
	 * @param handler The parent thread handler.
	 * @param deviceUDID The device udid.
	 * @param initializingDialog The progress dialog shown while loading.
	 */
	public UserNoLoginGuideLoadingManager(Activity parentActivity, Handler handler, String deviceUDID, ProgressDialog initializingDialog) {
		this.parentActivity = parentActivity;
		this.handler = handler;
		this.initializingDialog = initializingDialog;
		
		this.deviceUDID = deviceUDID;
	}
	

	public String getDeviceUDID() {
		return deviceUDID;
	}


	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}


	/**
	 * Fetches subscribed channels and VOD categories without login,
	 * as specified in the above class header description.
	 */
    public void run() {
 	   System.out.println("UserNoLoginGuideLoadingManager::run(): logging...");
       
 	   //set user to null
 	   
 		GlobalSettings.setUser(null);
	   //set user logged in status to false
	   GlobalSettings.setUserLoggedInStatus(false);
	   
	   UserSession user = new UserSession();
 	   
 	   
 	   UserSessionManager sessionMgr = UserSessionManager.getInstance();
 	   ArrayList<ChannelDTO> channels;
 	   ArrayList<VODDTO> vodCategories;
 	   
 	   sessionMgr.setDeviceUDID(deviceUDID);
 	   
 	   channels = sessionMgr.getUserSubscribedChannels(user);
 	   vodCategories = sessionMgr.getUserSubscribedVODCategories(user);
 	   
 	   user.setUserSubscribedChannels(channels);
 	   user.setUserSubscribedVODCategories(vodCategories);
 	   
 	   GlobalSettings.setArrayActiveChannelsList(channels);
 	   GlobalSettings.setArrayVODCategoriesList(vodCategories);
 	   
 	   //set user logged in status to false
 	   GlobalSettings.setUserLoggedInStatus(false);
 	   //USING singleton, so must explicitly set User object into GlobalSettings
 	   GlobalSettings.setUser(user);
 	   
 	   if(channels != null) {
 		   
 		   GlobalSettings.setLoggingOut(false);
 		   
 		   Intent activityIntent = new Intent(parentActivity, ChannelListingScreenActivity.class);
 		   parentActivity.runOnUiThread(new LaunchChannelListingScreenActivityManager(activityIntent, parentActivity, initializingDialog, handler));

 	   }
 	   else
 	   {
 		  sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());
 	   }
 	   
 	  System.out.println("UserNoLoginGuideLoadingManager::run(): Exiting after Login Screen Activity Launched...");
    }
    
    /**
	 * Sends back the error message to the parent thread.
	 * 
	 * @param errMsg The error message to be displayed to user.
	 */
	private void sendServerErrorToParentThreadHandler(String errMsg)
	{
		Bundle contents = new Bundle();
        contents.putString(MessagesHandlerManager.ERR_KEY, errMsg);
        Message msg = new Message();
        msg.setData(contents);
        
        handler.sendMessage(msg);
	}

}
