/*
 * Pings the server with the session id about once a minute until a reply contains "Error" or the
 * shared logging-out flag is set. It then clears the global keep-alive thread reference. An empty
 * session id skips the loop and posts an error message to the handler instead.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.vietchannelsdroidtab.dao.UserSessionManager;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

public class UserKeepAliveManager implements Runnable {

	private Activity parentActivity;
	private Handler handler;
	private String sessionId;
	

	public UserKeepAliveManager(Activity activity, Handler handler, String sessionID) {
		
		parentActivity = activity;
		this.handler = handler;
		sessionId = sessionID;
	}
	
	@Override
	public void run() {
		
		UserSessionManager usm = UserSessionManager.getInstance();
		
		String serverResponse = null;
     	
		System.out.println("UserKeepAliveManager::run(): starting...");	
		
		// An empty id goes straight to the error branch.
		if (!sessionId.isEmpty()
				&& !sessionId.equals("")) {
			
			while (true) {

				//sending keep alive request here after every minute...
				
				try {
					// The sleep comes first, so the first ping is sent one minute after start. An
					// interrupt ends the thread only while logging out; otherwise the ping is
					// simply sent early.
					Thread.sleep(60000);
				} catch (InterruptedException innterruptedException) {
					
					if(GlobalSettings.isLoggingOut()) {
						
						System.out.println("UserKeepAliveManager::run(): Exiting as LoggingOut...");
						return;
					}
				}
				
				Log.i("UserKeepAliveManager::run()", " Sending/Checking... ");
				
				serverResponse = usm.sendKeepAlive(sessionId);
				
				Log.i("UserKeepAliveManager::run()", " serverResponse " + serverResponse);
				
				// The check runs after each ping, so a logout flagged during the sleep without an
				// interrupt still lets one more ping go out.
				if(serverResponse.contains("Error") || GlobalSettings.isLoggingOut()) {
					
					break;
				}
			}
		}
		else {
			
			sendServerErrorToParentThreadHandler("Error:");
		}
		
		// This is reached on both the break path and the empty-id path, but not on the interrupt
		// return above, which leaves the reference set.
		GlobalSettings.setUserKeepAliveThread(null);
		
		System.out.println("LaunchLoginActivity::run(): Exiting after Auto Login...");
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
