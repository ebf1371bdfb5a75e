package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.vietchannelsdroidtab.ChannelDVRListingScreenActivity;
import com.solvirel.vietchannelsdroidtab.ChannelListingScreenActivity;
import com.solvirel.vietchannelsdroidtab.dao.UserSessionManager;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.UserSession;
import com.solvirel.vietchannelsdroidtab.dto.VODDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import java.util.ArrayList;

/**
 * Re-login variant that keeps the VOD categories from the current global user and returns to
 * either the DVR screen or the channel listing, closing the parent.
 */
public class UserLoginOnlyManager implements Runnable {

	private Activity parentActivity;
	private Handler handler;
	private String email;
	private String password;
	private ProgressDialog initializingDialog;
	private String deviceUDID;


	public UserLoginOnlyManager(Activity activity, Handler handler, String email, String password,
			String deviceUDID, ProgressDialog initializingDialog) {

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

	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}

	@Override
	public void run() {
		System.out.println("UserLoginOnlyManager::run(): logging...");

		GlobalSettings.setUserLoggedInStatus(false);

		// Throws NullPointerException if email is null; an empty email does nothing and sends no
		// message.
		if (!email.isEmpty() && !email.equals("")) {

			Log.i("UserLoginOnlyManager", "::run() Proceeding with login");

			// perform a log in
			String sessionId = "";

			UserSession userSession = null;

			UserSessionManager usm = UserSessionManager.getInstance(email, password, deviceUDID);

			userSession = usm.doUserLogin();

			if(userSession != null) {

				sessionId = userSession.getSessionID();
			}

			// Only error session ids are written to the log.
			Log.i("UserLoginOnlyManager", "::run() sessionId " + (sessionId.startsWith("Error") ? sessionId : "[hidden]"));	

			// now check for session id
			if (!sessionId.isEmpty() && !sessionId.equals("")  && !sessionId.startsWith("Error")) {

				ArrayList<ChannelDTO> arrayChannelsList = usm.getUserSubscribedChannels(userSession);

				// As in UserLoginManager, a null channel list fails the login: the session is logged
				// out on the server and the error goes to the handler.
				if (arrayChannelsList == null) {
					usm.doUserLogout(userSession);
					sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());
					return;
				}

				//get the vod categories list from the global setting
				ArrayList<VODDTO> arrayVODCategoriesList = GlobalSettings.getUser().getUserSubscribedVODCategories();

				//set the subscribed channels and VOD categories on the session
				userSession.setUserSubscribedChannels(arrayChannelsList);
				userSession.setUserSubscribedVODCategories(arrayVODCategoriesList);

				GlobalSettings.setUser(userSession);

				GlobalSettings.setUserLoggedInStatus(true);


				// Picks the return screen based on where the login was started. Both branches
				// clear the logging-out flag first.
				if(GlobalSettings.isIsLoginInitiatedFromDVR()) {

					Log.i("UserLoginOnlyManager", "run():: Need to navigate back to DVR Screen");

					GlobalSettings.setLoggingOut(false);					

					// launch the channel DVR listing activity
					Intent intent = new Intent(parentActivity, ChannelDVRListingScreenActivity.class);

					// start the new launching thread
					parentActivity.runOnUiThread(new LaunchActivityClosingParentActivityManager(intent, parentActivity, initializingDialog, handler));
				}
				else {

					Log.i("UserLoginOnlyManager", "run():: Need to navigate back to ChannelListing Screen");

					GlobalSettings.setLoggingOut(false);

					// launch the channel listing activity
					Intent intent = new Intent(parentActivity, ChannelListingScreenActivity.class);

					// start the new launching thread
					parentActivity.runOnUiThread(new LaunchActivityClosingParentActivityManager(intent, parentActivity, initializingDialog, handler));
				}

			} 
			else {

				Log.i("UserLoginOnlyManager", "::run() Failed to get Session ID");

				// send the error on handler
				sendServerErrorToParentThreadHandler(sessionId);
			}

			System.out.println("UserLoginOnlyManager::run(): Exiting after Auto Login...");
		}
		else {

			System.out.println("UserLoginOnlyManager::run(): Exiting after Login Screen Activity Launched...");
		}
	}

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
