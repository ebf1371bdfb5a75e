/*
 * Dismisses an optional progress dialog, then asks the parent activity to open a stored intent.
 * The four constructors only choose which of the three fields are set, and a null field turns its
 * step in run() into a no-op. No activity is finished here.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

public class LaunchVODItemsListingForVODCategoryScreenActivityManager implements Runnable {

	private Activity parentActivity;
	private Intent intentActivity;
	private ProgressDialog initializingDialog;
	
	public LaunchVODItemsListingForVODCategoryScreenActivityManager(Activity activity) {
		
		parentActivity = activity;
		intentActivity = null;
		initializingDialog = null;
	}

	public LaunchVODItemsListingForVODCategoryScreenActivityManager(Activity activity, ProgressDialog initializingDialog) {
		
		parentActivity = activity;
		this.initializingDialog = initializingDialog;
		intentActivity = null;
	}
	
	/**
	 * A launcher built this way has no parent, so run() only closes the dialog.
	 */
	public LaunchVODItemsListingForVODCategoryScreenActivityManager(ProgressDialog loadingDialog, Intent intent) {
		
		parentActivity = null;
		intentActivity = intent;
		initializingDialog = loadingDialog;
	}

	public LaunchVODItemsListingForVODCategoryScreenActivityManager(Activity activity, ProgressDialog initializingDialog, Intent intent) {
		
		parentActivity = activity;
		intentActivity = intent;
		this.initializingDialog = initializingDialog;
	}
	
	public void run() {
		
		if(initializingDialog != null) {
			
			initializingDialog.dismiss();
			//set spinner to null
			initializingDialog = null;
		}
		
		// The launch needs both a parent and an intent. For example, the single-activity
		// constructor leaves the intent null, so nothing starts.
		if(parentActivity != null) {
			
			if(intentActivity != null) {
				// tell parent activity to launch acitivity
				parentActivity.startActivity(intentActivity);
			}
			
		}	
	}
	
	/**
	 * Each call builds a fresh instance; nothing is cached or shared between calls.
	 */
	public static LaunchVODItemsListingForVODCategoryScreenActivityManager getInstance(Activity activity, ProgressDialog initializingDialog,
			Intent intent) {
		
		return new LaunchVODItemsListingForVODCategoryScreenActivityManager(activity, initializingDialog, intent);
	}
}
