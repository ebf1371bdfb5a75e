/*
 * Shows the splash screen, fetches startup theme data off the main thread, and then starts either
 * an automatic login or a no-login guide load on a worker thread, chosen by the saved remember-me
 * preference. onCreate clears any previous user session, starts StartupDataLoader and creates the
 * static MessagesHandlerManager. The loader's onPostExecute shows the background and logo, then
 * posts LaunchActivityBasedOnSavedPreferences on that handler after 300 ms. That runnable opens
 * the static progress dialog and passes it, the handler and the device ID to the worker. Server
 * errors arrive through showErrorDialog, whose OK button either opens the login screen or closes
 * the splash.
 */
package com.solvirel.vietchannelsdroidtab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solvirel.vietchannelsdroidtab.manager.ChannelFilterationAndSearchManager;
import com.solvirel.vietchannelsdroidtab.manager.LaunchNewActivityManager;
import com.solvirel.vietchannelsdroidtab.manager.MessagesHandlerManager;
import com.solvirel.vietchannelsdroidtab.manager.UserLoginManager;
import com.solvirel.vietchannelsdroidtab.manager.UserNoLoginGuideLoadingManager;
import com.solvirel.vietchannelsdroidtab.service_access_layer.SolvirelClient;
import com.solvirel.vietchannelsdroidtab.util.AppPreferencesSolvirel;
import com.solvirel.vietchannelsdroidtab.util.Dialogs;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;
import com.solvirel.vietchannelsdroidtab.util.XMLParserSolvirelService;

import java.io.InputStream;

public class LaunchSplashScreenActivity extends Activity implements
		IErrorHandler, IAsyncCommandHandler {

	// Common / Global Data Members
	private static String tagAppClass = "LaunchSplashScreenActivity";
	/**
	 * Set only when a server error message says the account is logged in on another device; the
	 * error dialog's listener reads it to send the user to the login screen, then clears it.
	 */
	private boolean isUserAlreadyLoggedIn;
	/**
	 * Static, so it outlives a single instance; onCreate nulls it and builds a new one bound to
	 * the current activity before the delayed launch is posted on it.
	 */
	private static MessagesHandlerManager handler;
	protected static ProgressDialog initializingDialog;
	/**
	 * Holds the remember-me preference as read by the launch runnable; the error dialog listener
	 * uses it to choose between the login screen and closing.
	 */
	private boolean isAutoLoginSet;
	private Context context;
	private Intent intent = null;
	private static ImageLoader imageLoader;
	private String android_id;

	public LaunchSplashScreenActivity() {
		isAutoLoginSet = false;
		isUserAlreadyLoggedIn = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(tagAppClass, "onCreate():: Called");

		context = getApplicationContext();

		// handler and initializingDialog are static, so they are reset here. Otherwise a value
		// left over from an earlier instance would make the null check below keep that
		// instance's handler.
		handler = null;
		initializingDialog = null;

		// A leftover user from an earlier session is marked logged out, and its subscribed
		// channels and the channel filter and search state are dropped, so nothing from that
		// session carries into this launch.
		if (GlobalSettings.getUser() != null) {
			Log.i(tagAppClass,
					"onCreate():: Cleaning last logged in user");
			GlobalSettings.setUserLoggedInStatus(false);
			GlobalSettings.getUser().unSetUserSubscribedChannels();
			ChannelFilterationAndSearchManager
					.deInitializeChannelFilterationAndSearchManager();
		}

		// Get Theme Data off the main thread. Once it is in, onPostExecute shows the images and
		// schedules the launch, so the startup data is set (or left unchanged) before the login.
		new StartupDataLoader().execute();
		
		setContentView(R.layout.activity_launch_splash_screen);

		// Preferences must be initialized before the launch runnable reads remember-me, email and
		// password; the runnable runs only after onCreate returns, so this order holds.
		AppPreferencesSolvirel.initializeAppPreference(this);

		GlobalSettings.setScreenLevel(1);

		// The device's ANDROID_ID is stored globally and also kept in android_id for the login or
		// guide worker thread started later.
		android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		GlobalSettings.setDeviceUDID(android_id);

		// Always true here because of the reset above; the handler exists before the loader's
		// onPostExecute runs, since that runs on the main thread only after onCreate returns.
		if (handler == null) {

			handler = new MessagesHandlerManager(this);
		}

		Log.i(tagAppClass, "onCreate():: Exiting");

	}
	
	// Get Theme Data
	private class StartupDataLoader extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// If this returns null, GlobalSettings keeps whatever startup data it already had,
			// possibly none.
			InputStream inStream = SolvirelClient.getStartupData();

			if (inStream != null) {

				GlobalSettings.setStartupData(XMLParserSolvirelService
						.parseStartupDataServerResponse(inStream));

			}
			return null;
		}

		/**
		 * Runs on the main thread after doInBackground; the launch is posted whether or not
		 * startup data arrived, so a failed fetch still leads to the login or guide step, only
		 * without theme images.
		 */
		@Override
		protected void onPostExecute(Object result) {
			if (GlobalSettings.getStartupData() != null) {
				ImageLoader.getInstance(context).DisplayImage(GlobalSettings.getStartupData()
						.getBackgroundURL(), (ImageView) findViewById(R.id.splashimg));
				ImageLoader.getInstance(context).DisplayImage(GlobalSettings.getStartupData()
						.getLogoURL(), (ImageView) findViewById(R.id.logo_solvirel));
			}
			// The 300 ms delay lets the splash layout show before the progress dialog and login
			// thread start.
			handler.postDelayed(new LaunchActivityBasedOnSavedPreferences(), 300);
		}

	}

	/**
	 * When the quit flag is set, the flag is cleared and the splash finishes without drawing
	 * images. Otherwise the images are redrawn if startup data is already present; on the first
	 * resume the loader may still be running, in which case onPostExecute draws them.
	 */
	public void onResume() {
		Log.i(tagAppClass, "onResume():: Called");

		super.onResume();

		if (GlobalSettings.isIsQuitCloseAppInitiated()) {
			Log.i(tagAppClass,
					"onResume():: FORCE QUIT/CLOSE APP INITIATED");
			GlobalSettings.setIsQuitCloseAppInitiated(false);

			finish();

			Log.i(tagAppClass, "onResume():: Exiting calling Finish");
			return;
		}
		
		imageLoader = ImageLoader.getInstance(context);

		// Logo and Background Images
		if (GlobalSettings.getStartupData() != null) {
			// Background Image

			ImageView imgBackground = (ImageView) findViewById(R.id.splashimg);
			imageLoader.DisplayImage(GlobalSettings.getStartupData()
					.getBackgroundURL(), imgBackground);

			// Top Logo Image
			ImageView imgLogo = (ImageView) findViewById(R.id.logo_solvirel);
			imageLoader.DisplayImage(GlobalSettings.getStartupData().getLogoURL(),
					imgLogo);
		}
		Log.i(tagAppClass, "onResume():: Exiting");
	}

	@Override
	protected void onPause() {
		Log.i(tagAppClass, "onPause():: Called");
		super.onPause();
		Log.i(tagAppClass, "onPause():: Exiting");
	}

	@Override
	protected void onDestroy() {
		Log.i(tagAppClass, "onDestroy():: Exiting");
		super.onDestroy();
		Log.i(tagAppClass, "onDestroy():: Exiting");
	}

	// DO Tasks Interface Methods Starts
	@Override
	public void successMessage(String message) {

	}

	/**
	 * Dismisses the progress dialog, then shows a one-button dialog that always uses the label OK
	 * and ServerConnectionDialogListener, regardless of the buttonLabel and listener passed in. A
	 * message mentioning another device marks the user as already logged in; an empty message is
	 * replaced with a generic channel error text.
	 */
	@Override
	public void showErrorDialog(String title, String message,
			String buttonLabel, OnClickListener listener, Context context) {

		Log.i("LaunchSplashScreenActivity::showErrorDialog()",
				" showing Error Dialog");

		initializingDialog.dismiss();

		if (message.contains("logged in on another device")) {
			setUserAlreadyLoggedIn(true);

		} else {
			// if there is a server connection error
			if (message.isEmpty()) {
				message = "Error in Pulling Channels, please try again!";
			}
		}

		Dialogs.errorDialogOneButton(title, message, "OK",
				new ServerConnectionDialogListener(), context).show();

	}

	private class ServerConnectionDialogListener implements OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			Log.i("LaunchSplashScreenActivity:ServerConnectionDialogListener::onClick()",
					" Exiting App...");

			// Example: auto-login with saved credentials fails, so isAutoLoginSet is true and the
			// user is taken to the login screen; a guide-load failure without remember-me finishes
			// the splash instead.
			if (isUserAlreadyLoggedIn() == true || isAutoLoginSet == true) {

				setUserAlreadyLoggedIn(false);
				intent = new Intent(LaunchSplashScreenActivity.this,
						UserLoginScreenActivity.class);
				runOnUiThread(new LaunchNewActivityManager(intent,
						LaunchSplashScreenActivity.this, initializingDialog));

			} else {
				finish();
			}
		}

	}

	/**
	 * Nulls the field after dismissing, so a second call, or the null check in the launch
	 * runnable, sees no dialog.
	 */
	@Override
	public void dismissDialog() {
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
	}

	/**
	 * Same dialog teardown as dismissDialog, then closes the splash.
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
	public void userLoggedIn() {
		Log.i(tagAppClass, "userLoggedIn():: Called");

		Log.i(tagAppClass, "userLoggedIn():: Exiting");
	}

	@Override
	public void userLoggedOut() {
		Log.i(tagAppClass, "userLoggedOut():: Called");

		Log.i(tagAppClass, "userLoggedOut():: Exiting");
	}

	// Utility Functions / Member Functions

	private class LaunchActivityBasedOnSavedPreferences implements Runnable {

		@Override
		public void run() {

			Log.i(tagAppClass,
					"LaunchActivityBasedOnSavedPreferences():: Called");

			// A splash that has closed meanwhile (Back, or the quit flag) starts nothing.
			if (isFinishing())
				return;

			// Initializing Dialog Implementation
			if (initializingDialog == null)
				initializingDialog = ProgressDialog.show(
						LaunchSplashScreenActivity.this,
						"Initializing Application", "Please wait...", true);

			// Defaults to false, so with no saved preference the guide-loading branch is taken.
			isAutoLoginSet = AppPreferencesSolvirel.getRememberMe(false);

			// if user has already checked the remember me option
			if (isAutoLoginSet) {

				// Empty strings are the defaults when nothing is saved; they are passed on to
				// UserLoginManager unchanged.
				String email = AppPreferencesSolvirel.getEmail("");
				String password = AppPreferencesSolvirel.getPassword("");

				Log.i(tagAppClass,
						"LaunchActivityBasedOnSavedPreferences():: Auto logging in user with email"
								+ " " + email);

				// Both branches set this flag before starting their worker thread.
				GlobalSettings.setChannelListingLoadedFromSplashScreen(true);

				// The worker thread receives this activity, the static handler, the credentials,
				// the device ID and the shared progress dialog.
				new Thread(new UserLoginManager(LaunchSplashScreenActivity.this,
						handler, email, password, android_id,
						initializingDialog)).start();
			}

			// if the user has not selected the remember me option
			else {

				Log.i(tagAppClass,
						"LaunchActivityBasedOnSavedPreferences():: Launching User Login Screen Activity");

				GlobalSettings.setChannelListingLoadedFromSplashScreen(true);

				new Thread(new UserNoLoginGuideLoadingManager(
						LaunchSplashScreenActivity.this, handler, android_id,
						initializingDialog)).start();

			}

			Log.i(tagAppClass,
					"LaunchActivityBasedOnSavedPreferences():: exiting");
		}

	}

	// Android Configuration Methods
	@SuppressLint("NewApi")
	public void onConfigurationChanged(Configuration newConfig) {

		// Android calls this only for configuration changes the activity declares it handles.
		// Landscape switches to fullscreen with low-profile system bars on API 14 and above;
		// portrait restores the status bar and visible system UI.
		Log.d(tagAppClass, "onConfigurationChanged():: Called...");
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LOW_PROFILE);

			Log.d(tagAppClass,
					"onConfigurationChanged():: LANDSCAPE ORIENTATION");
			handleUILandscapeOrientationChange();

		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

			Log.d(tagAppClass,
					"onConfigurationChanged():: PORTRAIT ORIENTATION");
			handleUIPortraitOrientationChange();
		}
	}

	/**
	 * Only logs; it is called after the window flags have been set for portrait.
	 */
	public void handleUIPortraitOrientationChange() {

		Log.i(tagAppClass, "handleUIPortraitOrientationChange() Called...");

		Log.i(tagAppClass, "handleUIPortraitOrientationChange() Exiting...");
	}

	public void handleUILandscapeOrientationChange() {

		Log.i(tagAppClass, "handleUILandscapeOrientationChange() Called...");

		Log.i(tagAppClass, "handleUILandscapeOrientationChange() Exiting...");
	}

	// Getters & Setters
	public boolean isUserAlreadyLoggedIn() {
		return isUserAlreadyLoggedIn;
	}

	public void setUserAlreadyLoggedIn(boolean isUserAlreadyLoggedIn) {
		this.isUserAlreadyLoggedIn = isUserAlreadyLoggedIn;
	}

}
