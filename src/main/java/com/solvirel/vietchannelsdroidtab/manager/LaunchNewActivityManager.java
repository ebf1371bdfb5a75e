/*
 * Dismisses an optional progress dialog and starts the given intent from the parent activity.
 * Unless the shared screen level is 3, it then finishes the parent.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

public class LaunchNewActivityManager implements Runnable {

	private Intent intent;
	private Activity parentActivity;
	private ProgressDialog initializingDialog;
	
	public LaunchNewActivityManager(Intent intent, Activity parentActivity, ProgressDialog initializingDialog) {
		
		this.intent = intent;
		this.parentActivity = parentActivity;
		this.initializingDialog = initializingDialog;
	}
	
	public void run() {

		if(initializingDialog != null) {
			
			initializingDialog.dismiss();
			//set spinner to null
			initializingDialog = null;
		}
		
		// The level is read once per run. At level 3 the parent stays alive beneath the new
		// screen; any other value, e.g. 1, finishes it.
		int currentLevel = GlobalSettings.getScreenLevel();
		
		if(parentActivity != null) {
			
			parentActivity.startActivity(intent);
			if(currentLevel != 3) {
			
				parentActivity.finish();
			}
			
		}	
	}
}
