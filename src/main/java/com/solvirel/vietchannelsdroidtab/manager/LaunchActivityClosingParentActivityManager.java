/*
 * A Runnable that first dismisses an optional progress dialog. Then, if it has a parent activity,
 * it starts the optional intent with FLAG_ACTIVITY_REORDER_TO_FRONT and finishes the parent. The
 * constructors only choose which of these three are set, and the one without a parent activity
 * only dismisses the dialog. getInstance works the same as the constructor that takes a parent, a
 * dialog and an intent.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class LaunchActivityClosingParentActivityManager implements Runnable {
    private Activity parentActivity;
    private Intent activityIntent;
    private Handler handler;

    private ProgressDialog initializingDialog;

    public LaunchActivityClosingParentActivityManager(Activity parentActivity) {
        this.parentActivity = parentActivity;
        activityIntent = null;
        initializingDialog = null;
    }

    public LaunchActivityClosingParentActivityManager(Activity parentActivity, ProgressDialog waitDialog) {
        this.parentActivity = parentActivity;
        this.initializingDialog = waitDialog;
        activityIntent = null;
    }

    public LaunchActivityClosingParentActivityManager(ProgressDialog initializingDialog,
                                                      Intent activityIntent) {
        this.parentActivity = null;
        this.activityIntent = activityIntent;
        this.initializingDialog = initializingDialog;
    }

    public LaunchActivityClosingParentActivityManager(Activity parentActivity,
                                                      ProgressDialog waitDialog, Intent activityIntent) {
        this.parentActivity = parentActivity;
        this.activityIntent = activityIntent;
        this.initializingDialog = waitDialog;
    }

    public LaunchActivityClosingParentActivityManager(Intent activityIntent, Activity parentActivity, ProgressDialog waitDialog, Handler handler) {
        this.activityIntent = activityIntent;
        this.parentActivity = parentActivity;
        this.initializingDialog = waitDialog;
        this.handler = handler;
    }


    @Override
    public void run() {
        if (this.initializingDialog != null) {
            this.initializingDialog.dismiss();
            // Clearing the field makes a second run skip the dismiss.
            this.initializingDialog = null;
        }

        if (parentActivity != null) {
            if (activityIntent != null) {
                // setFlags replaces any flags already on the intent. The reorder flag brings an
                // existing instance of the target to the front instead of stacking a new one.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                parentActivity.startActivityIfNeeded(activityIntent, 0);
            }
            Log.i("LaunchActivityClosingParentActivityManager", "::run() Finishing parent as started by Splash..");
            // The parent finishes whether or not an intent was given, and whether or not
            // startActivityIfNeeded started anything.
            parentActivity.finish();
        }
    }

    public static LaunchActivityClosingParentActivityManager getInstance(Activity parentActivity,
                                                                         ProgressDialog waitDialog, Intent intent) {
        return new LaunchActivityClosingParentActivityManager(parentActivity, waitDialog, intent);
    }
}
