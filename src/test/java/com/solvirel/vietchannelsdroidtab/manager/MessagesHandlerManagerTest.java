/*
 * Sends messages directly to a handler bound to the listing screen and checks the visible effect
 * of each. String commands under the command key update the Login/Logout button, and an error text
 * under the error key shows an Error dialog. Int codes under the same command key show a fixed
 * failure message, leave the screen as it is, or finish it.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.solvirel.vietchannelsdroidtab.AppTestBase;
import com.solvirel.vietchannelsdroidtab.ChannelListingScreenActivity;
import com.solvirel.vietchannelsdroidtab.R;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** How worker results reach the screen: string commands, int codes, and errors by default. */
public class MessagesHandlerManagerTest extends AppTestBase {

	private static void send(MessagesHandlerManager handler, Bundle data) {
		Message message = new Message();
		message.setData(data);
		// Idling the main looper runs the handler before the caller asserts.
		handler.sendMessage(message);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bundle command(String command) {
		Bundle data = new Bundle();
		// The same key as code(), but holding a string value.
		data.putString(MessagesHandlerManager.CMD_KEY, command);
		return data;
	}

	private static Bundle code(int code) {
		Bundle data = new Bundle();
		// An int stored under the command key.
		data.putInt(MessagesHandlerManager.CMD_KEY, code);
		return data;
	}

	@Test
	public void commandsReachTheScreenAndOtherMessagesShowAsErrors() throws Exception {
		ChannelListingScreenActivity listing = guide().get();
		MessagesHandlerManager handler = new MessagesHandlerManager(listing);
		TextView button = (TextView) listing.findViewById(R.id.logoutBtn);

		// The logged-in flag and a first name are set before the command, because the message
		// carries only the command text.
		GlobalSettings.setUserLoggedInStatus(true);
		GlobalSettings.getUser().setFirstName("Hi An");
		send(handler, command("loggedin"));
		assertEquals("Logout", button.getText().toString());

		// LoggedOut must also clear the logging-out flag.
		GlobalSettings.setLoggingOut(true);
		send(handler, command("LoggedOut"));
		assertEquals("Login", button.getText().toString());
		assertFalse(GlobalSettings.isLoggingOut());

		Bundle error = new Bundle();
		error.putString(MessagesHandlerManager.ERR_KEY, "No such channel");
		send(handler, error);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle().toString());
		assertEquals("No such channel", shadowOf(dialog).getMessage().toString());

		send(handler, code(MessagesHandlerManager.ERROR));
		assertEquals("Failed To Pull Listing, please try again!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		send(handler, code(MessagesHandlerManager.DISMISS));
		// DISMISS leaves the screen open; CLEANUP finishes it.
		assertFalse(listing.isFinishing());
		send(handler, code(MessagesHandlerManager.CLEANUP));
		assertTrue(listing.isFinishing());
	}
}
