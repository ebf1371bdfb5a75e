/*
 * Reads the typed email and password, and refuses to go on if either is empty. It then saves or
 * clears the remembered login and shows a spinner. Finally it starts the login on a new thread. A
 * forced login runs UserLoginOnlyManager and any other runs UserLoginManager, and each is given
 * this screen, its message handler, the device id and the spinner. The interface methods report
 * back to the screen: showErrorDialog removes the spinner and shows the message, and
 * activityCleanup removes it and closes the screen.
 */
package com.solvirel.vietchannelsdroidtab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solvirel.vietchannelsdroidtab.manager.MessagesHandlerManager;
import com.solvirel.vietchannelsdroidtab.manager.UserLoginManager;
import com.solvirel.vietchannelsdroidtab.manager.UserLoginOnlyManager;
import com.solvirel.vietchannelsdroidtab.util.AppPreferencesSolvirel;
import com.solvirel.vietchannelsdroidtab.util.Dialogs;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

/**
 * Login form opened by the splash screen, the channel listing and the DVR screen. A login forced
 * from the listing or the DVR screen returns there; any other login opens the channel listing.
 */
public class UserLoginScreenActivity extends Activity implements IErrorHandler, IAsyncCommandHandler {

	private static String tagAppClass = "UserLoginScreenActivity";
	private MessagesHandlerManager handler;
	/**
	 * Null whenever no spinner is showing; dismissDialog sets it back to null so that a second
	 * dismissal does nothing.
	 */
	protected ProgressDialog initializingDialog = null;
	private EditText eTextEmail, eTextPassword;
	private CheckBox checkBoxRememberMe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login_screen);

		GlobalSettings.setScreenLevel(2);
		// Built with this screen, then handed to each login runnable started from
		// onBtnLoginClicked.
		handler = new MessagesHandlerManager(this);

		eTextEmail = (EditText) findViewById(R.id.txtEmail);
		eTextPassword = (EditText) findViewById(R.id.txtPassword);
		checkBoxRememberMe = (CheckBox) findViewById(R.id.chkRememberMe);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This screen can lie under the channel listing, so an exit chosen there ends it too.
		if (GlobalSettings.isIsQuitCloseAppInitiated()) {
			GlobalSettings.setIsQuitCloseAppInitiated(false);
			finish();
		}
	}

	public void onBtnLoginClicked(View v) {
		// Only the email is trimmed; spaces in the password are sent as typed.
		String email = eTextEmail.getText().toString().trim();
		String password = eTextPassword.getText().toString();

		// The check runs after trimming, so an email of only spaces also gets this dialog and
		// starts no request.
		if (email.isEmpty() || password.isEmpty()) {
			Dialogs.errorDialogOneButton("Login", "Please enter your email and password.", "OK", null, this).show();
			return;
		}

		if (checkBoxRememberMe.isChecked()) {
			AppPreferencesSolvirel.setRememberMe(true);
			AppPreferencesSolvirel.setEmail(email);
			AppPreferencesSolvirel.setPassword(password);
		} else {
			AppPreferencesSolvirel.setRememberMe(false);
		}

		// Indeterminate and kept in the field so that dismissDialog can close it; the same dialog
		// is passed to the manager below.
		initializingDialog = ProgressDialog.show(this, "Logging In", "Please wait...", true);

		Log.i(tagAppClass, "onBtnLoginClicked():: Logging in, forced " + GlobalSettings.isForceLoginIntiated());
		Runnable login;
		// The shared flag decides which manager runs: true selects UserLoginOnlyManager, false
		// selects UserLoginManager.
		if (GlobalSettings.isForceLoginIntiated()) {
			login = new UserLoginOnlyManager(this, handler, email, password, GlobalSettings.getDeviceUDID(), initializingDialog);
		} else {
			login = new UserLoginManager(this, handler, email, password, GlobalSettings.getDeviceUDID(), initializingDialog);
		}
		// A plain thread keeps the login's work off the UI thread; the button can start another
		// login while one is running.
		new Thread(login).start();
	}

	/**
	 * A refused login shows the service's message; the form stays for another try.
	 */
	@Override
	public void showErrorDialog(String title, String message, String buttonLabel, OnClickListener listener,
			Context context) {
		// Closes the spinner first so the error is not left behind it; the dialog's button always
		// reads "OK" with no listener.
		dismissDialog();
		Dialogs.errorDialogOneButton(title, message, "OK", null, context).show();
	}

	@Override
	public void successMessage(String msg) {
	}

	@Override
	public void activityCleanup() {
		dismissDialog();
		finish();
	}

	@Override
	public void userLoggedOut() {
	}

	@Override
	public void userLoggedIn() {
	}

	@Override
	public void dismissDialog() {
		// The null check lets both callbacks call this when no spinner is showing.
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			initializingDialog = null;
		}
	}
}
