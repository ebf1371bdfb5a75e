/*
 * Fetches the DVR list for one channel and then acts on the result. On success it stores the list
 * on the channel and uses runOnUiThread to post a LaunchChannelsDVRListingScreenActivityManager.
 * That task is built with the parent activity, the progress dialog and an intent for
 * ChannelDVRListingScreenActivity. On failure the error text goes to the handler instead.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvirel.vietchannelsdroidtab.ChannelDVRListingScreenActivity;
import com.solvirel.vietchannelsdroidtab.dao.UserSessionManager;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.DVRDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import java.util.ArrayList;

public class ChannelDVRManager implements Runnable {
    private Activity parentActivity;
    private Handler handler;

    private ChannelDTO channel;

    private ProgressDialog initializingDialog;

    public ChannelDVRManager(Activity parentActivity,
                             Handler handler, ChannelDTO channel, ProgressDialog initializingDialog) {
        this.parentActivity = parentActivity;
        this.handler = handler;
        this.channel = channel;
        this.initializingDialog = initializingDialog;
    }

    @Override
    public void run() {
        // A missing channel, or a null or empty DVR list URL, ends the run without messaging the
        // handler or touching the dialog.
        if (channel == null || channel.getChannelDVRListURL() == null
                || channel.getChannelDVRListURL().isEmpty()) {
            return;
        }


        ArrayList<DVRDTO> dvrList = UserSessionManager.getInstance().
                getChannelsDVRList(GlobalSettings.getUser(), channel.getChannelDVRListURL());

        // A null list is the failure signal; the message text comes from
        // GlobalSettings.getErrMessage().
        if (dvrList != null) {
            // Set before the launch is queued, so the channel already carries the list when the
            // UI-thread task runs.
            channel.setDvrList(dvrList);

            Intent intentChannelDVRListScreenActivity = new Intent(parentActivity, ChannelDVRListingScreenActivity.class);
            parentActivity.runOnUiThread(new LaunchChannelsDVRListingScreenActivityManager(parentActivity, initializingDialog, intentChannelDVRListScreenActivity));
        } else {
            sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());
        }

    }


    /**
     * The receiver reads the text under MessagesHandlerManager.ERR_KEY. The Message has no what
     * code, so the handler tells it apart only by its data.
     */
    private void sendServerErrorToParentThreadHandler(String errMsg) {
        Bundle b = new Bundle();
        b.putString(MessagesHandlerManager.ERR_KEY, errMsg);
        Message msg = new Message();
        msg.setData(b);
        handler.sendMessage(msg);
    }

}
