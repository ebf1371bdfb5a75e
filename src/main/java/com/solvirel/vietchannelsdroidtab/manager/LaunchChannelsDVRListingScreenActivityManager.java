/*
 * Dismisses an optional progress dialog and then has the parent activity start a stored intent,
 * all inside run(). The constructors differ only in which of the activity, dialog and intent they
 * fill. Any field left out stays null and its step in run() is skipped. The parent activity is not
 * finished here, so it stays open under the new screen.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

public class LaunchChannelsDVRListingScreenActivityManager implements Runnable {

	private Activity parentActivity;
	private Intent intentActivity;
	private ProgressDialog initializingDialog;
	
	public LaunchChannelsDVRListingScreenActivityManager(Activity activity) {
		
		parentActivity = activity;
		intentActivity = null;
		initializingDialog = null;
	}

	public LaunchChannelsDVRListingScreenActivityManager(Activity activity, ProgressDialog initializingDialog) {
		
		parentActivity = activity;
		this.initializingDialog = initializingDialog;
		intentActivity = null;
	}
	
	/**
	 * With no parent activity, run() only dismisses the dialog and the intent is never started.
	 */
	public LaunchChannelsDVRListingScreenActivityManager(ProgressDialog loadingDialog, Intent intent) {
		
		parentActivity = null;
		intentActivity = intent;
		initializingDialog = loadingDialog;
	}

	public LaunchChannelsDVRListingScreenActivityManager(Activity activity, ProgressDialog initializingDialog, Intent intent) {
		
		parentActivity = activity;
		intentActivity = intent;
		this.initializingDialog = initializingDialog;
	}
	
	public void run() {
		
		//if initializing dialog not null
		//then dismiss the spinner/progress dialog
		if(initializingDialog != null) {
			
			// Clearing the field after dismissing means a second call to run() does not dismiss
			// the same dialog again.
			initializingDialog.dismiss();
			//set spinner to null
			initializingDialog = null;
		}
		//if parent activity not null then start the
		//requested activity
		if(parentActivity != null) {
			
			// Both the activity and the intent must be non-null for anything to be launched.
			if(intentActivity != null) {
				// tell parent activity to launch acitivity
				parentActivity.startActivity(intentActivity);
			}
			
		}	
	}
	
	public static LaunchChannelsDVRListingScreenActivityManager getInstance(Activity activity, ProgressDialog initializingDialog,
			Intent intent) {
		
		return new LaunchChannelsDVRListingScreenActivityManager(activity, initializingDialog, intent);
	}
}
