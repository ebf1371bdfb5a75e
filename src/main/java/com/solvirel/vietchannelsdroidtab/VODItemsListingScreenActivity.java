/*
 * Shows the items of the currently selected VOD category in a grid and opens the video player when
 * an item with an HLS stream URL is tapped. onCreate sets screen level 4 and draws the top logo
 * and background from global startup data. When a user with subscribed channels exists, it builds
 * a VODListingAdapter over the selected category's item list taken from GlobalSettings; otherwise
 * it finishes at once. The chosen item reaches the player only through GlobalSettings. Both the
 * on-screen back button and the hardware Back key run activityCleanup, which dismisses any
 * progress dialog and finishes.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;
import com.solvirel.vietchannelsdroidtab.manager.MessagesHandlerManager;
import com.solvirel.vietchannelsdroidtab.util.Dialogs;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import java.util.ArrayList;

public class VODItemsListingScreenActivity extends Activity implements
		IErrorHandler, IAsyncCommandHandler {

	// Class Data Members
	private Handler handler;
	private TextView firstNameText;
	private GridView vodGridView;
	protected ProgressDialog initializingDialog = null;
	private static String tagAppClass = "VODItemsListingScreenActivity";
	/**
	 * The same list object the adapter is built on, so grid positions index it directly in the
	 * click listener.
	 */
	private ArrayList<VODItemDTO> selectedVodCategoryVodItemsList;
	private VODListingAdapter vodItemListingAdapter;
	private static ImageLoader imageLoader;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_items_listing);

		GlobalSettings.setScreenLevel(4);

		handler = new MessagesHandlerManager(this);
		firstNameText = (TextView) findViewById(R.id.txtFirstName);
		vodGridView = (GridView) findViewById(R.id.vod_items_grid_listing);	
		
		ImageView imgTopLogo = (ImageView) findViewById(R.id.appLogoHeader);
		imageLoader = ImageLoader.getInstance(this.context);
		// Requires GlobalSettings startup data to be present; both the top logo and the background
		// read it.
		imageLoader.DisplayImage(GlobalSettings.getStartupData().getTopLogoURL(), imgTopLogo);
		
		ImageView imgBackground = (ImageView) findViewById(R.id.vodListbg);
		imageLoader.DisplayImage(GlobalSettings.getStartupData().getBackgroundURL(), imgBackground);
		

		if ((GlobalSettings.getUser() == null)
				|| (GlobalSettings.getUser().getUserSubscribedChannels() == null)) {

			// statuses are incorrect
			// do return without any acknowledgement as user already got one
			// message
			finish();

		} else {

			// The selected category index must be valid for the global category list; onResume
			// reads the same pair for the title.
			selectedVodCategoryVodItemsList = GlobalSettings
					.getArrayVODCategoriesList()
					.get(GlobalSettings.getSelectedVODCategory())
					.getVodItemsList();

			vodItemListingAdapter = new VODListingAdapter(
					VODItemsListingScreenActivity.this,
					selectedVodCategoryVodItemsList);

			firstNameText.setText(GlobalSettings.getUser().getFirstName());

			vodGridView.setAdapter(vodItemListingAdapter);
			vodGridView.setFocusable(true);
			// Gives the grid input focus at start so key navigation begins there.
			vodGridView.requestFocus();
			vodGridView
					.setOnItemClickListener(new HandleChannelPlayClickSelectionListener());
			

		}

	}

	@Override
	protected void onResume() {

		super.onResume();

		Log.d("VODItemsListingActivity", "onResume():: Called ");
		// The title is set on every resume from the global category list and the selected index.
		TextView vodNameTextView = (TextView) findViewById(R.id.txtVODCategoryName);
		String strVODCategoryName = GlobalSettings.getArrayVODCategoriesList()
				.get(GlobalSettings.getSelectedVODCategory()).getVodName();

		vodNameTextView.setText(strVODCategoryName);

		Log.d("VODItemsListingActivity",
				"onResume():: Exiting after Setting strVODCategoryName "
						+ strVODCategoryName);
	}

	/**
	 * Screen level is set back to 4, the value onCreate used, before the dialog teardown and
	 * finish.
	 */
	public void onBackClick(View v) {

		GlobalSettings.setScreenLevel(4);
		activityCleanup();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Cleanup runs before the call to super, and the event is still passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GlobalSettings.setScreenLevel(4);
			activityCleanup();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void successMessage(String message) {

	}

	/**
	 * Always shows OK with a listener that closes this screen, regardless of the buttonLabel and
	 * listener arguments.
	 */
	@Override
	public void showErrorDialog(String title, String message,
			String buttonLabel, OnClickListener listener, Context context) {

		Dialogs.errorDialogOneButton(title, message, "OK",
				new ServerConnectionDialogListener(), context).show();

	}

	private class ServerConnectionDialogListener implements OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activityCleanup();
		}

	}

	/**
	 * Nulls the field after dismissing, so repeated calls do nothing.
	 */
	@Override
	public void dismissDialog() {
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
	}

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

	private class HandleChannelPlayClickSelectionListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The global selection and playback flags are set before the URL check, so tapping an
			// item without a stream still updates them. Example: position 2 with an empty URL sets
			// selected item 2 and VOD playback to true but opens no player.
			GlobalSettings.setSelectedVODItem(position);
			GlobalSettings.setIsPlayingVOD(true);
			GlobalSettings.setPlayingDVR(false);
			GlobalSettings.setIsPlayingSearchedVODItem(false);

			String selectedVODItemHLSStreamURL = null;

			VODItemDTO vodItem = selectedVodCategoryVodItemsList.get(position);

			// A null item returns without starting playback; a non-null item with a null or empty
			// URL leaves the URL null.
			if (vodItem != null) {
				// only items with a stream URL can be played
				if (vodItem.getHlsStreamURL() != null
						&& !vodItem.getHlsStreamURL().isEmpty()) {
					selectedVODItemHLSStreamURL = vodItem.getHlsStreamURL();
				} 

			} else {
				return;
			}

			if (selectedVODItemHLSStreamURL != null) {

				final Intent intent = new Intent(
						VODItemsListingScreenActivity.this,
						VideoPlayerActivity.class);
				// The intent carries no extras; the choice is recorded only in the GlobalSettings
				// values set above.
				startActivityForResult(intent, 0);

			}

		}
	}

	@SuppressLint("NewApi")
	public void onConfigurationChanged(Configuration newConfig) {

		// Landscape switches to fullscreen with low-profile system bars on API 14 and above;
		// portrait restores the status bar and visible system UI.
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LOW_PROFILE);

		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

		}
	}
}
