/*
 * Exercises the login form in two ways. In one it is opened from the listing's Login button, and a
 * successful login closes the form and returns to the listing. In the other it is opened on its
 * own, as after a refused remembered login. Request counts are taken before an action and compared
 * after it to show whether the form reached the service at all. fill() types both fields, sets the
 * remember-me box and presses Login, so each call is one login attempt.
 */
package com.solvirel.vietchannelsdroidtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.EditText;

import com.solvirel.vietchannelsdroidtab.util.AppPreferencesSolvirel;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The login screen. */
public class LoginScreenTest extends AppTestBase {

	private void fill(UserLoginScreenActivity login, String email, String password, boolean remember) {
		((EditText) login.findViewById(R.id.txtEmail)).setText(email);
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
		((CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(remember);
		login.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void loginAskedForFromListingReturnsThereLoggedIn() throws Exception {
		ActivityController<ChannelListingScreenActivity> listing = guide();
		listing.get().findViewById(R.id.logoutBtn).performClick();
		UserLoginScreenActivity login = follow(UserLoginScreenActivity.class).get();
		// The listing is paused and stopped so that the later restart, start and resume model it
		// coming back to the front after the login screen closes.
		listing.pause().stop();

		// a login whose channels can't be fetched fails, and its session is logged out
		SERVICE.setFailing("getSubscribedPlanChannels");
		// Baseline for logout requests; the failed login must add exactly one.
		int logouts = countRequests("operation=logoutUser");
		fill(login, EMAIL, PASSWORD, false);
		AlertDialog error = awaitAlert();
		assertEquals("Error", shadowOf(error).getTitle().toString());
		assertEquals(logouts + 1, countRequests("operation=logoutUser"));
		assertFalse(GlobalSettings.isUserLoggedIn());
		assertFalse(login.isFinishing());
		clickPositive(error);

		// An empty operation name clears the failure, so the next attempt succeeds.
		SERVICE.setFailing("");
		fill(login, EMAIL, PASSWORD, false);

		// the login screen brings the listing back to front (startActivityIfNeeded) and closes
		await(login::isFinishing);
		listing.restart().start().resume();
		assertEquals("Hi An", text(listing.get(), R.id.txtFirstName));
		assertEquals("Logout", text(listing.get(), R.id.logoutBtn));
		// the guide now shows the account's favourites
		ListView channels = (ListView) listing.get().findViewById(R.id.channelsList);
		// Builds a fresh row view for VTV1's position, passing no view to reuse, to read its
		// favourites icon.
		View vtv1 = channels.getAdapter().getView(rowTexts(channels, R.id.channel_name).indexOf("VTV1"), null, channels);
		ImageView star = (ImageView) vtv1.findViewById(R.id.imgFavoritesIcon);
		assertEquals(R.drawable.in_favorites1, shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void formRefusesEmptyFieldsAndWrongPasswordAndRemembersLogin() throws Exception {
		// as the splash opens it after a refused remembered login
		UserLoginScreenActivity login = Robolectric.buildActivity(UserLoginScreenActivity.class).setup().get();

		int logins = countRequests("operation=userLogin");
		// Empty password with remember-me ticked: a validation dialog appears, no login request is
		// sent and nothing is remembered.
		fill(login, EMAIL, "", true);
		assertEquals("Please enter your email and password.", message(awaitAlert()));
		assertEquals(logins, countRequests("operation=userLogin"));
		assertFalse(AppPreferencesSolvirel.getRememberMe(false));

		fill(login, EMAIL, "wrong", false);
		// Polls until a dialog whose text starts with Error appears, so the earlier validation
		// dialog is not mistaken for the refusal.
		AlertDialog refused = await(() -> {
			AlertDialog d = awaitAlert();
			return message(d).startsWith("Error") ? d : null;
		});
		assertEquals("Error: Invalid email or password", message(refused));
		assertFalse(login.isFinishing());

		fill(login, EMAIL, PASSWORD, true);
		// Waiting for the listing to start makes sure the login has finished before the stored
		// values are read.
		nextStarted(ChannelListingScreenActivity.class);
		assertTrue(AppPreferencesSolvirel.getRememberMe(false));
		assertEquals(EMAIL, AppPreferencesSolvirel.getEmail(""));
		assertEquals(PASSWORD, AppPreferencesSolvirel.getPassword(""));
	}
}
