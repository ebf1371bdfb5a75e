package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvirel.vietchannelsdroidtab.VODItemsListingScreenActivity;
import com.solvirel.vietchannelsdroidtab.dao.UserSessionManager;
import com.solvirel.vietchannelsdroidtab.dto.VODDTO;
import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import java.util.ArrayList;

/**
 *
 * Handles the operation for obtaining VOD Items List for the selected VOD category
 *
 */
public class VODCategoryItemsManager implements Runnable {
	/**
	 * The current parent activity.
	 */
	private Activity parentActivity;
	
	/**
	 * The parent activity handler.
	 */
	private Handler handler;
	
	/**
	 * The current VOD category for which VODItems are to be fetched.
	 */
	private VODDTO vodCategory;
	
	
	/**
	 * The progress dialog shown while the items are fetched.
	 */
	private ProgressDialog initializingDialog;

	

	
	/**
	 * Constructs the VOD Items fetching for a VOD category with the specified parent thread handler.
	 * 
	 * @param parentActivity The current parent activity.
	 * @param handler The parent thread handler.
	 * @param vodCategory The VOD category for which items are fetched.
	 * @param initializingDialog The progress dialog shown while fetching.
	 */
	public VODCategoryItemsManager(Activity parentActivity, Handler handler,VODDTO vodCategory, ProgressDialog initializingDialog) {
		this.parentActivity = parentActivity;
		this.handler = handler;
		this.vodCategory = vodCategory;
		this.initializingDialog = initializingDialog;
	}

	
	/**
	 * Performs the VOD Items fetching for a VOD category, as specified in the above class header description.
	 */
    public void run() {
    	
    	if(vodCategory == null || vodCategory.getVodItemsURL() == null || vodCategory.getVodItemsURL().isEmpty()) {
    		return;
    	}
    	
    	ArrayList<VODItemDTO> vodItemsListForMyVODCategory = UserSessionManager.getInstance().getVODItemsListForVODCategoryOrSearchURL(GlobalSettings.getUser(), vodCategory.getVodItemsURL());
 	  
    	if ( null != vodItemsListForMyVODCategory)
  	    {
  	 	   vodCategory.setVodItemsList(vodItemsListForMyVODCategory);
  	 	   
  	 	   Intent activityIntent = new Intent(parentActivity, VODItemsListingScreenActivity.class);
  	 	   
  	 	   parentActivity.runOnUiThread(new LaunchVODItemsListingForVODCategoryScreenActivityManager(parentActivity, initializingDialog, activityIntent));
  	    }
  	    else
  	    {
  		   sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());
  	    }
 	  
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
