package com.solvirel.vietchannelsdroidtab.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's message dialogs. They are returned unshown; the caller calls show().
 */
public class Dialogs {

	public static AlertDialog errorDialogOneButton(String title, String message, String buttonText,
			DialogInterface.OnClickListener listener, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(buttonText, listener);
		return builder.create();
	}
}
