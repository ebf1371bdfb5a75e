/*
 * Turns bundles posted by background workers into callbacks on the parent activity. A string under
 * CMD_KEY equal to "LoggedIn" or "LoggedOut" in any case is handled first and returns. Otherwise
 * an int under the same key selects success, dismiss or cleanup, and any other value, including a
 * missing key, becomes an error dialog. The parent must implement IAsyncCommandHandler, and
 * IErrorHandler for the error path, for the casts to succeed.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvirel.vietchannelsdroidtab.IAsyncCommandHandler;
import com.solvirel.vietchannelsdroidtab.IErrorHandler;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

public class MessagesHandlerManager extends Handler {

	private Activity parentActivity;
	
	/**
	 * These codes are read as ints under CMD_KEY. ERROR also serves as the fallback when no int is
	 * stored there.
	 */
	public final static int SUCCESS = 1;
	public final static int ERROR = -1;
	public final static int DISMISS = 2;
	public final static int CLEANUP = 3;
	/**
	 * The error senders in this package put only this key. The int lookup therefore falls back to
	 * ERROR and reaches the default branch.
	 */
	public final static String ERR_KEY = "error_msg";
	public final static String CMD_KEY = "CMD_MSG";
	public final static String CMD_RESPONSE = "CMD_RESPONSE";	
	
	
	public MessagesHandlerManager(Activity activity) {
		
		parentActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if(msg != null) {
		
			Bundle data = msg.getData();
			
			if(data != null) {
				
				Log.i("MessagesHandlerManager", "::handleMessage(): data " + data.toString());
				
				String strCommandKeyValue = data.getString(MessagesHandlerManager.CMD_KEY);
				
				if(strCommandKeyValue != null) {
					
					Log.i("MessagesHandlerManager", "::handleMessage(): strCommandKeyValue " + strCommandKeyValue);	
					
					// The logged-out path also clears the shared logging-out flag, which the
					// keep-alive loop polls.
					if(strCommandKeyValue.equalsIgnoreCase("LoggedOut")) {
						
						Log.i("MessagesHandlerManager", "::handleMessage(): USER LOGGED OUT CASE...");
						
						((IAsyncCommandHandler)parentActivity).userLoggedOut();
						
						GlobalSettings.setLoggingOut(false);
						
						Log.i("MessagesHandlerManager", "::handleMessage(): Exiting from Top");
						
						return;
					} 
					else if(strCommandKeyValue.equalsIgnoreCase("LoggedIn")) {
						
						Log.i("MessagesHandlerManager", "::handleMessage(): USER LOGGED IN :D CASE...");
						
						((IAsyncCommandHandler)parentActivity).userLoggedIn();
						Log.i("MessagesHandlerManager", "::handleMessage(): Exiting from Top 2");
						
						return;
					}
				}
				
				// Bundle.getInt returns the default when the key is absent or holds a String. For
				// example, a bundle carrying only ERR_KEY "Error:" yields -1 here and goes to the
				// error dialog.
				int messageCommand = data.getInt(MessagesHandlerManager.CMD_KEY,
						MessagesHandlerManager.ERROR);
				
				switch(messageCommand) {
				
					case MessagesHandlerManager.SUCCESS: {
						
						String strMsg = data.getString(MessagesHandlerManager.CMD_RESPONSE);
						
						//show success dialogue box...to the parent activity
						((IAsyncCommandHandler)parentActivity).successMessage(strMsg);	
						
					} break;
					
					case MessagesHandlerManager.DISMISS: {
						
						((IAsyncCommandHandler)parentActivity).dismissDialog();
						
					} break;
					
					case MessagesHandlerManager.CLEANUP: {
						
						((IAsyncCommandHandler)parentActivity).activityCleanup();
						
					} break;				

					default: {
						
						// Defaults to an empty string so the dialog gets blank text instead of
						// null when no error text was sent.
						String msgDesc = data.getString(MessagesHandlerManager.ERR_KEY, "");
						
						Log.i("MessagesHandlerManager", "::handleMessage(): ERR_KEY " + msgDesc);
						
						((IErrorHandler)parentActivity).showErrorDialog("Error", msgDesc, "OK", null, parentActivity);
					}
						break;
				}
				
				Log.i("MessagesHandlerManager", "::handleMessage(): Exiting from Bottom");
			}
		}
		
		Log.i("MessagesHandlerManager", "::handleMessage(): Exiting END");
	}

}
