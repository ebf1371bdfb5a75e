package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

/**
 * Runnable meant to be posted to the UI thread once background work ends; it closes the progress
 * dialog and then starts the next screen from the parent activity.
 */
public class LaunchChannelListingScreenActivityManager implements Runnable {

	private Activity parentActivity;
	private Intent intentActivity;
	private ProgressDialog initializingDialog;
	private Handler handler;
	
	/**
	 * 
	 * @param activity
	 */

	public LaunchChannelListingScreenActivityManager(Activity activity) {
		
		parentActivity = activity;
		intentActivity = null;
		initializingDialog = null;
		handler = null;
	}
	
	/**
	 * 
	 * @param activity
	 * @param initializingDialog ProgressDialog
	 */

	public LaunchChannelListingScreenActivityManager(Activity activity, ProgressDialog initializingDialog) {
		
		parentActivity = activity;
		this.initializingDialog = initializingDialog;
		intentActivity = null;
		handler = null;
	}
	
	/**
	 * 
	 * @param loadingDialog ProgressDialog
	 * @param intent
	 */
	
	public LaunchChannelListingScreenActivityManager(ProgressDialog loadingDialog, Intent intent) {
		
		// No parent activity is kept here, so run() only dismisses the dialog and never starts the
		// intent.
		parentActivity = null;
		intentActivity = intent;
		initializingDialog = loadingDialog;
		handler = null;
	}

	/**
	 * 
	 * @param activity
	 * @param initializingDialog ProgressDialog
	 * @param intent
	 */
	
	public LaunchChannelListingScreenActivityManager(Activity activity, ProgressDialog initializingDialog, Intent intent) {
		
		parentActivity = activity;
		intentActivity = intent;
		this.initializingDialog = initializingDialog;
		handler = null;
	}
	
	/**
	 * 
	 * @param intent
	 * @param activity
	 * @param initializingDialog ProgressDialog
	 * @param handler
	 */
	
	public LaunchChannelListingScreenActivityManager(Intent intent, Activity activity, ProgressDialog initializingDialog, Handler handler) {
		
		intentActivity = intent;
		parentActivity = activity;
		this.initializingDialog = initializingDialog;
		// The handler is stored but run() never reads it.
		this.handler = handler;
	}

	public void run() {
		
		//if initializing dialog not null
		//then dismiss the spinner/progress dialog
		if(initializingDialog != null) {
			
			// The dialog is dismissed before the next activity starts, and the field is cleared so
			// a second run() skips it.
			initializingDialog.dismiss();
			//set spinner to null
			initializingDialog = null;
		}
		//if parent activity not null then start Channel Listing 
		//Screen Activity
		if(parentActivity != null) {
			
			// Both the parent and the intent must be non-null for anything to launch; a missing
			// intent makes run() just close the dialog.
			if(intentActivity != null) {
				// tell parent activity to launch acitivity
				parentActivity.startActivity(intentActivity);
			}
			
			// This message is logged whenever a parent is set, even if no intent was started, and
			// the parent is not finished here.
			Log.i("LaunchChannelListingScreenActivityManager", "::run() Finishing parent as started by Splash..");			
		}	
	}
	
	/**
	 * 
	 * @param activity
	 * @param initializingDialog
	 * @param intent
	 * @return instance of class
	 */
	
	public static LaunchChannelListingScreenActivityManager getInstance(Activity activity, ProgressDialog initializingDialog,
			Intent intent) {
		
		return new LaunchChannelListingScreenActivityManager(activity, initializingDialog, intent);
	}
}
