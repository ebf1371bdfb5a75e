/*
 * Drives the app from its splash screen against a test service whose online state, delay and
 * failures are set per test, then checks which dialog or screen follows. The tests cover an
 * unreachable service, a slow service, browsing the guide without a login, and a stored
 * remember-me login that the service either accepts or refuses. The two private helpers check
 * image views for a loaded bitmap and put row texts in order for comparison.
 */
package com.solvirel.vietchannelsdroidtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvirel.vietchannelsdroidtab.util.AppPreferencesSolvirel;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The start, the guide without login, and the remembered login. */
public class LaunchTest extends AppTestBase {

	@Test
	public void serviceUnreachableEndsInErrorDialogAndClosesApp() throws Exception {
		// With the service offline the channel pull fails, and confirming the error dialog must
		// finish the splash rather than move on.
		SERVICE.setOnline(false);
		LaunchSplashScreenActivity splash = launch().get();

		AlertDialog error = awaitAlert();
		assertEquals("Error in Pulling Channels, please try again!", message(error));
		clickPositive(error);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashShowsStartupBranding() throws Exception {
		// a slow service does not hold the splash screen up
		SERVICE.setDelay(10000);
		// Wall-clock check: the launch must return well before the 10000 delay passes, so the
		// splash does not wait on the service.
		long start = System.currentTimeMillis();
		LaunchSplashScreenActivity splash = launch().get();
		assertTrue(System.currentTimeMillis() - start < 5000);
		// Reset before awaiting the images so the later steps are not slowed.
		SERVICE.setDelay(0);

		ImageView background = (ImageView) splash.findViewById(R.id.splashimg);
		ImageView logo = (ImageView) splash.findViewById(R.id.logo_solvirel);
		await(() -> shows(background) && shows(logo));
	}

	@Test
	public void guideWithoutLoginListsTheServiceChannels() throws Exception {
		ChannelListingScreenActivity listing = guide().get();

		assertEquals("Login", text(listing, R.id.logoutBtn));
		assertEquals("", text(listing, R.id.txtFirstName));
		ListView channels = (ListView) listing.findViewById(R.id.channelsList);
		// Only the set of names is checked, not row order, so the rows are sorted before
		// comparing.
		assertEquals(Arrays.asList("HTV7", "Little Saigon TV", "SBTN Music", "Saigon News", "VTV1", "VTV3"),
				sorted(rowTexts(channels, R.id.channel_name)));
	}

	@Test
	public void rememberedLoginOpensListingLoggedIn() throws Exception {
		AppPreferencesSolvirel.setRememberMe(true);
		AppPreferencesSolvirel.setEmail(EMAIL);
		AppPreferencesSolvirel.setPassword(PASSWORD);

		launch();
		ChannelListingScreenActivity listing = follow(ChannelListingScreenActivity.class).get();

		assertEquals("Hi An", text(listing, R.id.txtFirstName));
		assertEquals("Logout", text(listing, R.id.logoutBtn));
	}

	@Test
	public void refusedRememberedLoginShowsErrorThenLoginScreen() throws Exception {
		AppPreferencesSolvirel.setRememberMe(true);
		AppPreferencesSolvirel.setEmail(EMAIL);
		AppPreferencesSolvirel.setPassword("wrong");

		// Remember-me with a password the service refuses: the error dialog comes first, then the
		// login screen opens and the splash finishes.
		LaunchSplashScreenActivity splash = launch().get();
		AlertDialog error = awaitAlert();
		assertEquals("Error: Invalid email or password", message(error));
		clickPositive(error);

		assertNotNull(nextStarted(UserLoginScreenActivity.class));
		assertTrue(splash.isFinishing());
	}

	private static boolean shows(ImageView view) {
		// True only for a bitmap drawable that holds a bitmap; an empty view or any other drawable
		// type counts as not shown.
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}

	private static List<String> sorted(List<String> list) {
		// Sorts in place and returns the same list, so the caller's list is reordered too.
		Collections.sort(list);
		return list;
	}
}
