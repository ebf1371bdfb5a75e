/*
 * Shows the selected channel's live and recorded entries in a grid and starts playback when one is
 * tapped. onCreate reads the user, the active channel list and the selected channel index from
 * GlobalSettings, and builds a DVRListingAdapter over that channel's DVR list. If there is no user
 * or no subscribed-channel list, it finishes at once. A tap stores the position and playback mode
 * flags in GlobalSettings, then either opens VideoPlayerActivity or asks the user to log in, based
 * on login state and the channel's lock fields. The activity also answers the error and async
 * callbacks, and its cleanup dismisses any progress dialog before finishing.
 */
package com.solvirel.vietchannelsdroidtab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.DVRDTO;
import com.solvirel.vietchannelsdroidtab.manager.LaunchNewActivityManager;
import com.solvirel.vietchannelsdroidtab.manager.MessagesHandlerManager;
import com.solvirel.vietchannelsdroidtab.util.Dialogs;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import java.util.ArrayList;

public class ChannelDVRListingScreenActivity extends Activity implements
		IErrorHandler, IAsyncCommandHandler {

	/**
	 * Message handler created in onCreate with this activity passed in.
	 */
	private Handler handler;
	private static String tagAppClass = "ChannelDVRListingScreenActivity";

	/**
	 * The same list object is given to dvrAdapter, so a grid position indexes both the adapter and
	 * this list in the click listener.
	 */
	private ArrayList<DVRDTO> selectedChannelsDVRList;
	private GridView dvrGridView;
	private DVRListingAdapter dvrAdapter;
	private TextView firstNameText;
	/**
	 * Both dismissDialog and activityCleanup null this after dismissing it, so a second call does
	 * nothing.
	 */
	protected ProgressDialog initializingDialog = null;
	private Context context;
	/**
	 * Looked up in onCreate; its getIsKey and getIsKeyDVR values decide whether playback needs a
	 * login.
	 */
	private ChannelDTO selectedChannel;
	/**
	 * Static, so every instance of this activity shares whichever loader was obtained last.
	 */
	private static ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_dvr_listing);
		// Records screen level 4 in GlobalSettings; both back paths below set the same value.
		GlobalSettings.setScreenLevel(4);
		handler = new MessagesHandlerManager(this);

		firstNameText = (TextView) findViewById(R.id.txtFirstName);

		dvrGridView = (GridView) findViewById(R.id.dvr_list_view);

		// Set logos and BG images
		ImageView logoImg = (ImageView) findViewById(R.id.appLogoHeader);
		imageLoader = ImageLoader.getInstance(context);
		imageLoader.DisplayImage(GlobalSettings.getStartupData()
				.getTopLogoURL(), logoImg);

		// Load DVR BG IMage

		ImageView dvrbgImg = (ImageView) findViewById(R.id.dvrListbg);
		imageLoader.DisplayImage(GlobalSettings.getStartupData()
				.getBackgroundURL(), dvrbgImg);

		// Load DVR
		if (GlobalSettings.getUser() != null
				&& GlobalSettings.getUser().getUserSubscribedChannels() != null) {
			// The stored index points into the active channel list; an index outside it throws
			// IndexOutOfBoundsException here.
			selectedChannel = GlobalSettings
					.getArrayActiveChannelsList().get(
							GlobalSettings.getSelectedChannel());
			selectedChannelsDVRList = selectedChannel.getDvrList();
			dvrAdapter = new DVRListingAdapter(this, selectedChannelsDVRList);
			firstNameText.setText(GlobalSettings.getUser().getFirstName());

			dvrGridView.setAdapter(dvrAdapter);

			// The grid takes focus so key navigation starts on it.
			dvrGridView.setFocusable(true);
			dvrGridView.requestFocus();

			// Listen to clicks for Live|RU
			dvrGridView
					.setOnItemClickListener(new HandleChannelPlayClickSelectionListener());
		} else {
			// No user data available, close the screen
			finish();
		}
	}

	/**
	 * Displays the selected channel's name as the header of the RU list view
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Log.d("ChannelDVRListActivity", "onResume():: Called ");

		// Reads the name fresh on every resume, using the index stored in GlobalSettings at that
		// moment rather than the selectedChannel field.
		String strChannelName = GlobalSettings
				.getArrayActiveChannelsList().get(
						GlobalSettings.getSelectedChannel()).getChannelName();
		((TextView) findViewById(R.id.txtDVRCategoryName))
				.setText(strChannelName);

		Log.d("ChannelDVRListActivity",
				"onResume():: Exiting after Setting strChannelName "
						+ strChannelName);

	}

	/**
	 * Runs the same steps as the back key: set screen level 4, then dismiss any dialog and finish.
	 */
	public void onBackClick(View v) {
		GlobalSettings.setScreenLevel(4);
		activityCleanup();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key cleans up here; every key, back included, is still passed to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GlobalSettings.setScreenLevel(4);
			activityCleanup();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Button handler for error dialogs; pressing the button closes this screen through
	 * activityCleanup.
	 */
	private class ServerConnectionDialogListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int whichButton) {
			activityCleanup();
		}

	}

	@Override
	public void userLoggedOut() {
		Log.i(tagAppClass, "userLoggedOut():: Called");
		Log.i(tagAppClass, "userLoggedOut():: Exiting");
	}

	/**
	 * Success text is ignored on this screen.
	 */
	@Override
	public void successMessage(String msg) {
	}

	@Override
	public void userLoggedIn() {
		Log.i(tagAppClass, "userLoggedIn():: Called");
		Log.i(tagAppClass, "userLoggedIn():: Exiting");
	}

	/**
	 * The progress dialog is dismissed before finish so it is not left attached to a finished
	 * activity.
	 */
	@Override
	public void activityCleanup() {
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
		finish();
	}

	@Override
	public void showErrorDialog(String title, String message, String error,
			DialogInterface.OnClickListener listener, Context context) {
		// OK is always bound to ServerConnectionDialogListener, so acknowledging any error
		// finishes this screen.
		Dialogs.errorDialogOneButton(title, message, "OK",
				new ServerConnectionDialogListener(), context);
	}

	@Override
	public void dismissDialog() {
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
	}

	/**
	 * Grid click handler: it stores the choice in GlobalSettings, then opens the player or asks
	 * the user to log in.
	 */
	private class HandleChannelPlayClickSelectionListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Check if it is Live Stream or recorded one; locked items
			// ask the user to log in first
			Log.d("ChannelDVRListActivity",
					"HandleChannelPlayClickSelectionListener::onItemClick():: Called ");
			// These flags are written before the item is checked, so they change even when the
			// click returns early below.
			GlobalSettings.setSelectedDVRItem(position);
			GlobalSettings.setPlayingDVR(true);
			GlobalSettings.setIsPlayingVOD(false);
			GlobalSettings.setIsPlayingSearchedVODItem(false);

			// A null entry or an empty or missing HLS URL ends the click silently, with no dialog
			// or player.
			DVRDTO selectedDVRItem = selectedChannelsDVRList.get(position);
			if (selectedDVRItem == null
					|| selectedDVRItem.getDvrHLSStreamURL() == null
					|| selectedDVRItem.getDvrHLSStreamURL().isEmpty())
				return;

			Log.d("ChannelDVRListActivity",
					"HandleChannelPlayClickSelectionListener::onItemClick():: selectedDVRItem isVOD  "
							+ selectedDVRItem.isLiveStream());
			// Its Play Back LAUNCH VIDEO PLAYER
			if (selectedDVRItem.isLiveStream()) {
				/*
				 * Let user Proceed to LIVE Channels If it used is not Logged In
				 * and Selected Channel is locked for Free User then Take him
				 * back
				 */

				Log.d("ChannelDVRListActivity",
						"HandleChannelPlayClickSelectionListener::onItemClick():: We have LIVE Stream ");
				// Live entries check the channel's getIsKey text. The compare ignores case, so
				// "TRUE" also locks the entry. Logged-in users always go straight to the player.
				if ((!GlobalSettings.isUserLoggedIn() && selectedChannel
						.getIsKey().equalsIgnoreCase("true"))) {
					Log.d("ChannelDVRListActivity",
							"HandleChannelPlayClickSelectionListener::onItemClick() Since Login Required asking User ");
					showProceedToLoginConfirmationDialog();
				} else {
					Log.d("ChannelDVRListActivity",
							"HandleChannelPlayClickSelectionListener::onItemClick():: We have FREE LIVE Stream ");
					// The intent carries no extras; what to play is left in the GlobalSettings
					// values set above.
					Intent intent = new Intent(
							ChannelDVRListingScreenActivity.this,
							VideoPlayerActivity.class);
					startActivityForResult(intent, 0);
				}
			}
			// This is DVR Stream
			else {
				// Recorded entries check getIsKeyDVR instead, so a channel can lock live and
				// recorded playback separately.
				Log.d("ChannelDVRListActivity",
						"HandleChannelPlayClickSelectionListener::onItemClick():: We have DVR Stream ");
				/*
				 * Let user Proceed to DVR Channels If it used is not Logged In
				 * and Selected Channel is locked for Free User then Take him
				 * back
				 */
				if ((!GlobalSettings.isUserLoggedIn() && selectedChannel
						.getIsKeyDVR().equalsIgnoreCase("true"))) {
					Log.d("ChannelDVRListActivity",
							"HandleChannelPlayClickSelectionListener::onItemClick() Since Login Required asking User ");
					showProceedToLoginConfirmationDialog();
				} else {
					Log.d("ChannelDVRListActivity",
							"HandleChannelPlayClickSelectionListener::onItemClick():: We have FREE DVR Stream ");
					Intent intent = new Intent(
							ChannelDVRListingScreenActivity.this,
							VideoPlayerActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		}

	}

	/**
	 * Built with the static helper on ChannelListingScreenActivity. Cancel has no listener, so it
	 * only closes the dialog.
	 */
	private void showProceedToLoginConfirmationDialog() {
		Log.i(tagAppClass,
				"showProceedToLoginConfirmationDialog() Called..");
		AlertDialog d = ChannelListingScreenActivity.twoButtonsDialog("Login Required",
				"You need login to watch", "Login",
				new UserLoginConfirmationYesHandler(this), "Cancel",
				null, this);
		d.show();

		Log.i(tagAppClass, "handleBackNavigation() Exiting");

	}

	/**
	 * Login button handler; it calls back into the activity given at construction to open the
	 * login screen.
	 */
	private class UserLoginConfirmationYesHandler implements
			DialogInterface.OnClickListener {
		private ChannelDVRListingScreenActivity parentActivity;

		public UserLoginConfirmationYesHandler(
				ChannelDVRListingScreenActivity parentActivity) {
			this.parentActivity = parentActivity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.i(tagAppClass,
					"UserLogoutConfirmationYesHandler()::onClick():: Called Navigating to Login Screen");
			// navigateToLoginActivity sets this same flag to true again, so the order of the two
			// calls does not matter.
			GlobalSettings.setIsLoginInitiatedFromDVR(true);
			parentActivity.navigateToLoginActivity();
			Log.d(tagAppClass,
					"UserLogoutConfirmationYesHandler()::onClick() Exiting");
		}
	}

	/**
	 * on Screen Orientation Changes
	 */
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Landscape clears the force-not-fullscreen flag and sets fullscreen; portrait does the
		// reverse. The two flags are swapped as a pair so they never conflict.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// Full Screen
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Dim the system bars, available from API 14
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
		} else {

			// Non Full Screen
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Leaving landscape restores normal system bar visibility on API 14 and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

	/**
	 * This Method when called Takes the User to Login Screen
	 */
	private void navigateToLoginActivity() {
		Log.i(tagAppClass, "navigateToLoginActivity()::Called");
		// Both flags are set before the login activity starts, so they are already in place when
		// it runs.
		GlobalSettings.setForceLoginIntiated(true);

		GlobalSettings.setIsLoginInitiatedFromDVR(true);

		Intent intent = new Intent(this, UserLoginScreenActivity.class);
		// The launch is wrapped in a LaunchNewActivityManager runnable; called from a dialog click
		// on the UI thread, runOnUiThread runs it at once.
		runOnUiThread(new LaunchNewActivityManager(intent, this, null));

		Log.i(tagAppClass, "navigateToLoginActivity()::Exiting");
	}

	/**
	 * Builds the dialog but does not show it; callers must call show(). A null listener leaves
	 * that button only closing the dialog.
	 */
	public static AlertDialog twoButtonsDialog(String title, String message,
			String positiveBtnText, DialogInterface.OnClickListener positiveListener,
			String negativeBtnText, DialogInterface.OnClickListener negativeListener,
			Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveBtnText, positiveListener);
		builder.setNegativeButton(negativeBtnText, negativeListener);
		return builder.create();
	}

}
