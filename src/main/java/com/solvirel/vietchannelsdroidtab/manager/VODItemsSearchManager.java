/*
 * Runs a VOD text search off the UI thread and reports the result on the activity's UI thread. The
 * search goes through UserSessionManager with the global user. A non-null list is stored in
 * GlobalSettings, passed to the success callback, and the progress dialog is dismissed. A null
 * list sends the global error message to the handler, then calls the error callback. A null search
 * text does nothing.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.vietchannelsdroidtab.dao.UserSessionManager;
import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import java.util.ArrayList;

public class VODItemsSearchManager implements Runnable{
	
	/**
	 * Current Tag Class Name
	 */
	private static String tagAppClass = "VODItemsSearchManager";
	
	/**
	 * The parent activity class that will receive calls from this API Manager on success and failure.
	 */
	private IHandleVODNetworkSearchResponse parentActivity;
	
	/**
	 * The parent Thread Handler.
	 */
	private Handler handler;
	
	/**
	 * Search string.
	 */
	private String strSearchText;
	
	/**
	 * Searched VOD Items list.
	 */
	private ArrayList<VODItemDTO> vodItemsList;
	
	/**
	 * The progress dialog before search process begins.
	 */
	private ProgressDialog initializingDialog;
	
	public VODItemsSearchManager(Activity activity,Handler handler, String strSearchedText, ProgressDialog initializingDialog) {
		// The activity must implement IHandleVODNetworkSearchResponse, or this cast throws at
		// construction.
		this.parentActivity = (IHandleVODNetworkSearchResponse) activity;
		this.handler = handler;
		this.strSearchText = strSearchedText;
		this.initializingDialog = initializingDialog;
		
	}
	
	public void run() {
		
		Log.i(VODItemsSearchManager.tagAppClass, "run():: Called with strSearchText " + strSearchText);
		
		if(this.strSearchText != null) {
			
			UserSessionManager sessionMgr = UserSessionManager.getInstance();
			Log.i(VODItemsSearchManager.tagAppClass, "run():: Invoking API for strSearchText " + strSearchText);
			
			// This blocking call happens on the worker thread. The result is kept in a field so
			// the UI-thread runnable below can read it, and null means the request failed.
			vodItemsList = sessionMgr.getVODItemsListForSearchedText(GlobalSettings.getUser(), strSearchText);
			
			((Activity)parentActivity).runOnUiThread(new Runnable() {
				public void run() {

					if(null != vodItemsList)
					{
						// Stores the list globally before the success callback, so the callback
						// can already read it from GlobalSettings.
						GlobalSettings.setArraySearchedVODItemsList(vodItemsList);
						Log.i(VODItemsSearchManager.tagAppClass, "run():: Success, response vod item returned for strSearchText " + VODItemsSearchManager.this.strSearchText);
						parentActivity.handleServerSearchSuccessResponse(vodItemsList, strSearchText);
						
						//cancel progress dialog, if any
						if(initializingDialog != null) {
							initializingDialog.dismiss();
							// Nulling the field keeps the dialog from being dismissed a second
							// time by this manager.
							initializingDialog = null;
						}
						
					}
					else {
						// The handler message is sent first, then the activity's error callback
						// runs.
						sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());
						Log.i(VODItemsSearchManager.tagAppClass, "run():: ERROR, NO response vod item returned for strSearchText " + VODItemsSearchManager.this.strSearchText);
						parentActivity.handleServerSearchErrorResponse(strSearchText);
					}
				}
			});
			Log.i(VODItemsSearchManager.tagAppClass, "run():: Exiting from IF");
			
			
		}
		else
		{
			Log.i(VODItemsSearchManager.tagAppClass, "run():: Exiting");
		}
	}
	
	/**
	 * Wraps the error text under MessagesHandlerManager.ERR_KEY in a new Message, which the
	 * handler processes on its own thread.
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
