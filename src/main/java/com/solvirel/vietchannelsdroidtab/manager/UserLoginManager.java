/*
 * Logs in with email, password and device id, loads the user's subscribed channels and VOD
 * categories, and stores the session in GlobalSettings. On success it posts a
 * LaunchChannelListingScreenActivityManager to the UI thread, which dismisses the dialog and opens
 * the channel listing. On failure it sends an ERR_KEY message to the handler, which
 * MessagesHandlerManager shows as an error dialog. The logged-in status is reset at the start and
 * stays true only once a valid session id and a non-null channel list are in hand.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.vietchannelsdroidtab.ChannelListingScreenActivity;
import com.solvirel.vietchannelsdroidtab.dao.UserSessionManager;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.UserSession;
import com.solvirel.vietchannelsdroidtab.dto.VODDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import java.util.ArrayList;

public class UserLoginManager implements Runnable {

	private Activity parentActivity;
	private Handler handler;
	private String email;
	private String password;
	private ProgressDialog initializingDialog;
	private String deviceUDID;

	public UserLoginManager(Activity activity, Handler handler, String email, 
							String password, String deviceUDID, ProgressDialog initializingDialog) {
		
		parentActivity = activity;
		this.handler = handler;
		this.email = email;
		this.password = password;
		this.initializingDialog = initializingDialog;
		this.deviceUDID = deviceUDID;
	}

	public String getDeviceUDID() {
		return deviceUDID;
	}

	/**
	 * The device id is read only when run() builds the session manager, so a change made after the
	 * run has started has no effect.
	 */
	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}

	@Override
	public void run() {
		System.out.println("UserLoginManager::run(): logging...");
		
		// Resetting first means that a failed attempt, on either error path below, leaves the
		// status false.
		GlobalSettings.setUserLoggedInStatus(false);
		
		// With an empty email nothing is sent to the handler and no dialog is dismissed; only a
		// console line is printed.
		if (!email.isEmpty() && !email.equals("")) {

			Log.i("UserLoginManager", "::run() Proceeding with login");
			
			// perform a log in
			String sessionId = "";
			
			UserSession userSession = null;
			
			UserSessionManager usm = UserSessionManager.getInstance(email, password, deviceUDID);
						
			// If login returns null, the session id stays "". It then fails the check below, and
			// an empty error text is sent.
			userSession = usm.doUserLogin();
			
			if(userSession != null) {
				
				sessionId = userSession.getSessionID();
			}
			
			// Only error text is logged; a real session id is masked.
			Log.i("UserLoginManager", "::run() sessionId " + (sessionId.startsWith("Error") ? sessionId : "[hidden]"));	

			// now check for session id
			if (!sessionId.isEmpty() && !sessionId.equals("")  && !sessionId.startsWith("Error")) {

				// Both lists are fetched before any global state changes. The VOD list is also
				// copied to GlobalSettings for later use by the search tab.
				ArrayList<ChannelDTO> arrayChannelsList = usm.getUserSubscribedChannels(userSession);
				
				ArrayList<VODDTO> arrayVODCategoriesList = usm.getUserSubscribedVODCategories(userSession);
				

				//set the subscribed channels and VOD categories on the session
				userSession.setUserSubscribedChannels(arrayChannelsList);
				userSession.setUserSubscribedVODCategories(arrayVODCategoriesList);

				//save these VOD categories in shared location so it can later be used
				//in the search tab
				GlobalSettings.setArrayVODCategoriesList(arrayVODCategoriesList);
				
				GlobalSettings.setUser(userSession);
				
				// The status is set true before the channel check, and the null-channel branch
				// flips it back to false.
				GlobalSettings.setUserLoggedInStatus(true);
				
				// Only a null channel list fails the login. An empty list still opens the listing
				// screen.
				if (arrayChannelsList != null) {
										
					Log.i("UserLoginManager", "::run() We have Channels List starting Channels Listing");

					// The logging-out flag is cleared before launching, so the keep-alive loop and
					// the logged-out handling see a live session.
					GlobalSettings.setLoggingOut(false);
					
					// launch the channel listing activity
					Intent intent = new Intent(parentActivity,
							ChannelListingScreenActivity.class);
					
					// start the new launching thread
					parentActivity.runOnUiThread(new LaunchChannelListingScreenActivityManager(intent, parentActivity, initializingDialog, handler));

				}
				else {
					
					// On this path the server session is logged out, and the error text comes from
					// GlobalSettings.getErrMessage(), not from the session id.
					Log.i("UserLoginManager", "::run() Failed to pull Channels List Logging out and giving Error");
					
					GlobalSettings.setUserLoggedInStatus(false);
					
					//log the session out on the server
					usm.doUserLogout(userSession);
					
					// send the error on handler
					sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());
				}
			} 
			else {

				Log.i("UserLoginManager", "::run() Failed to get Session ID");
				
				// send the error on handler
				sendServerErrorToParentThreadHandler(sessionId);
			}

			System.out.println("UserLoginManager::run(): Exiting after Auto Login...");
		} 
		else {

			System.out.println("UserLoginManager::run(): Exiting after Login Screen Activity Launched...");
		}
	}
	
	/**
	 * The bundle carries only ERR_KEY, so the handler's int lookup on CMD_KEY falls back to ERROR
	 * and an error dialog is shown.
	 */
	private void sendServerErrorToParentThreadHandler(String msg) {
        
		//send message to the parent activity thread showing 
		//and error was encountered...
		Bundle bundle = new Bundle();
        bundle.putString(MessagesHandlerManager.ERR_KEY, msg);
        Message mesg = new Message();        
        mesg.setData(bundle);
        handler.sendMessage(mesg);
    }
}
