/*
 * Lets a screen show an error dialog built from a title, message, listener and context.
 */
package com.solvirel.vietchannelsdroidtab;

import android.content.Context;
import android.content.DialogInterface;

public interface IErrorHandler {
	
	public void showErrorDialog(String title,String message,String error,DialogInterface.OnClickListener listener,Context activity);
	

}
