package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.vietchannelsdroidtab.dao.UserSessionManager;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import java.util.ArrayList;

/**
 * Background logout. It stops the keep-alive, logs out on the server, drops the favorites and
 * posts "LoggedOut" to the handler.
 */
public class UserLogoutManager implements Runnable {

	private Activity parentActivity;
	private Handler handler;
	private String sessionId;
	private ProgressDialog initializingDialog;
	
	/**
	 * The constructor sets the global flags at once, before run() starts, so a running keep-alive
	 * loop can see the logout as early as possible.
	 */
	public UserLogoutManager(Activity activity, Handler handler, String sessionID, ProgressDialog progressDialog) {
		
		parentActivity = activity;
		this.handler = handler;
		sessionId = sessionID;
		initializingDialog = progressDialog;
		
		//updated logging out boolean flag to true
		//so that the keepAlive thread can be stopped
		GlobalSettings.setLoggingOut(true);
		
		//reset the forceLoginIntiated flag in global settings
		GlobalSettings.setForceLoginIntiated(false);
		
		//also reset the global setting isLoginInitiatedFromDVR
		GlobalSettings.setIsLoginInitiatedFromDVR(false);
	}

	@Override
	public void run() {
		
		System.out.println("UserLogoutManager::run(): logging out...");

		// now check for session id
		if (!sessionId.isEmpty() && !sessionId.equals("")) {

			Log.i("UserLogoutManager::", "run():: Proceeding with logout/");
			
			//updated logging out boolean flag to true
			//so that the keepAlive thread can be stopped
			GlobalSettings.setLoggingOut(true);
			
			//try to stop the keep alive thread here
			GlobalSettings.stopUserKeepAliveThread();
			
			//send a request to the server to log out user
			UserSessionManager sessionMgr = UserSessionManager.getInstance();
			
			// Logs out the globally stored user, not the sessionId passed in, which is only used
			// in the empty check above.
			String logoutServerResponse = sessionMgr.doUserLogout(GlobalSettings.getUser());
			
			//set the global setting
			GlobalSettings.setUserLoggedInStatus(false);
			
			// The server response is only logged; the local logout goes ahead whatever it says.
			Log.i("UserLogoutManager::", "run():: logoutServerResponse " + logoutServerResponse);
			
			// drop the favorites; the channels stay listed, so their countries and categories stay
			ChannelFilterationAndSearchManager.setArrayFavorites(new ArrayList<ChannelDTO>());
			ChannelFilterationAndSearchManager.setTotalFavorites(0);

			//send a message to the handler
			Log.i("UserLogoutManager::", "run():: Sending Handler Message to Dismiss Loading Dialog");
			
			Bundle bundle = new Bundle();
			// The string command is handled before the int switch in MessagesHandlerManager, which
			// calls userLoggedOut and then clears the logging-out flag.
			bundle.putString(MessagesHandlerManager.CMD_KEY, "LoggedOut");
			
			Message mesg = new Message();
			mesg.setData(bundle);
			handler.sendMessage(mesg);	
			
			Log.i("UserLogoutManager::", "run():: SENT MESSAGE ON Handler for DISMISSING DIALOG");
			
			System.out.println("UserLogoutManager::run(): Exiting ...");
		} 
		else {
			
			// send the error on handler
			Bundle bundle = new Bundle();
			bundle.putString(MessagesHandlerManager.ERR_KEY, "Error in logging user out!!!");
			
			Message mesg = new Message();
			mesg.setData(bundle);
			handler.sendMessage(mesg);
			
			System.out.println("LaunchLoginActivity::run(): Exiting after Login Screen Activity Launched...");
		}		
	}
}
