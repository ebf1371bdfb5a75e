package com.solvirel.vietchannelsdroidtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvirel.vietchannelsdroidtab.manager.ChannelFilterationAndSearchManager;
import com.solvirel.vietchannelsdroidtab.util.AppPreferencesSolvirel;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;
import com.solvirel.vietchannelsdroidtab.util.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import service.SolvirelServiceStub;

/**
 * Runs the app under Robolectric against the service stand-in, started once per test JVM and
 * named to the app before any of its classes load. App statics outlive a test, so each test
 * starts from the state a fresh process would have.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String EMAIL = "an@example.com";
	protected static final String PASSWORD = "secret1";
	protected static final SolvirelServiceStub SERVICE = startService();

	protected Application app;

	private static SolvirelServiceStub startService() {
		try {
			SolvirelServiceStub stub = new SolvirelServiceStub(0, Paths.get(SolvirelServiceStub.DEFAULT_DATA));
			System.setProperty("solvirel.service.url", stub.serviceUrl());
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Before
	public void freshProcess() throws InterruptedException {
		app = RuntimeEnvironment.getApplication();
		SERVICE.setOnline(true);
		SERVICE.setFailing("");
		SERVICE.setDelay(0);
		SERVICE.endSessionsOf(EMAIL);
		SERVICE.endSessionsOf("binh@example.com");
		Thread keepAlive = GlobalSettings.getUserkeepalivethread();
		if (keepAlive != null) {
			GlobalSettings.setLoggingOut(true);
			GlobalSettings.stopUserKeepAliveThread();
			keepAlive.join(5000);
		}
		GlobalSettings.setLoggingOut(false);
		GlobalSettings.setUser(null);
		GlobalSettings.setUserLoggedInStatus(false);
		GlobalSettings.setStartupData(null);
		GlobalSettings.setErrMessage("");
		GlobalSettings.setIsQuitCloseAppInitiated(false);
		GlobalSettings.setForceLoginIntiated(false);
		GlobalSettings.setIsLoginInitiatedFromDVR(false);
		ChannelFilterationAndSearchManager.reInitializeChannelFilterationAndSearchManager();
		ChannelListingScreenActivity.setSelectedFilter(ChannelListingScreenActivity.EFilterType.FILTER_TYPE_CHANNEL);
		ChannelListingScreenActivity.setSelectedChannelDisplayType(ChannelListingScreenActivity.EChannelDisplayType.DISPLAY_TYPE_LIST);
		AppPreferencesSolvirel.initializeAppPreference(app);
		ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
	}

	/** Ends what a test leaves running: the keep-alive thread and the service sessions. */
	@After
	public void cleanUp() throws InterruptedException {
		freshProcess();
	}

	/** Starts the app the way the launcher does: the manifest's launcher activity. */
	@SuppressWarnings("unchecked")
	protected ActivityController<LaunchSplashScreenActivity> launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		return (ActivityController<LaunchSplashScreenActivity>) (ActivityController<?>) Robolectric
				.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
	}

	protected ChannelListingScreenActivity loggedIn() throws Exception {
		return loggedIn(EMAIL, PASSWORD);
	}

	/** The listing as a remembered login opens it. */
	protected ChannelListingScreenActivity loggedIn(String email, String password) throws Exception {
		AppPreferencesSolvirel.setRememberMe(true);
		AppPreferencesSolvirel.setEmail(email);
		AppPreferencesSolvirel.setPassword(password);
		launch();
		return follow(ChannelListingScreenActivity.class).get();
	}

	/** Runs the main looper, with real time for the app's threads, until the value is there. */
	protected <T> T await(Supplier<T> value) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			T result = value.get();
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
		return null;
	}

	/** Waits for the app to start the next screen, which must be of the given class. */
	protected Intent nextStarted(Class<? extends Activity> expected) {
		Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Builds the screen that the app started, as Android would. */
	protected <T extends Activity> ActivityController<T> follow(Class<T> expected) {
		return Robolectric.buildActivity(expected, nextStarted(expected)).setup();
	}

	/** The guide as the app shows it without a login: splash, then the channel listing. */
	protected ActivityController<ChannelListingScreenActivity> guide() throws Exception {
		launch();
		return follow(ChannelListingScreenActivity.class);
	}

	/** Waits for an alert (not the progress spinner) and returns its message. */
	protected AlertDialog awaitAlert() {
		return await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog) ? dialog : null;
		});
	}

	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	protected void clickPositive(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What each row of a list shows in the given text view, as its adapter draws it. */
	protected static List<String> rowTexts(AdapterView<?> list, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** A tap on a row, away from its favourites star. */
	protected static void clickRow(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		assertNotNull(row);
		list.performItemClick(row, position, 0);
	}

	/** The stream that the player's video view was given last. */
	protected static String videoUri(VideoPlayerActivity player) {
		return shadowOf((VideoView) player.findViewById(R.id.player)).getVideoURIString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static int countRequests(String part) {
		int n = 0;
		for (String request : SERVICE.requests()) {
			if (request.contains(part)) {
				n++;
			}
		}
		return n;
	}
}
