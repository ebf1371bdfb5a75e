/*
 * Drives the channel listing through its buttons, rows and back key, and checks what it shows,
 * what it saves and which requests reach the service. Each test starts from the reset state that
 * AppTestBase gives it. guide() opens the listing with no login, and loggedIn() opens it through a
 * remembered login that also starts the keep-alive thread. Row positions come from the data the
 * service returns, so the fixed indexes used here depend on that data.
 */
package com.solvirel.vietchannelsdroidtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.solvirel.vietchannelsdroidtab.ChannelListingScreenActivity.EChannelDisplayType;
import com.solvirel.vietchannelsdroidtab.custom_comps.FavoritesImageView;
import com.solvirel.vietchannelsdroidtab.util.AppPreferencesSolvirel;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** What the channel listing does. */
public class ChannelListingTest extends AppTestBase {

	/**
	 * Returns the resource the background was inflated from, which tells the selected and
	 * unselected button images apart.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Sends the back key straight to onKeyDown; true means the listing handled it instead of
	 * leaving the screen.
	 */
	private static boolean back(ChannelListingScreenActivity listing) {
		return listing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void displayModeIsChosenByButtonAndKeptAcrossRestarts() throws Exception {
		ChannelListingScreenActivity listing = guide().get();
		GridView grid = (GridView) listing.findViewById(R.id.channelsGrid);

		// 2X shows the grid, hides the list, sets two columns and gives its own button the
		// selected image.
		listing.findViewById(R.id.btnGrid2X).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, listing.findViewById(R.id.channelsList).getVisibility());
		assertEquals(2, listing.getChGridAdapter().getCurrColmunsCount());
		assertEquals(R.drawable.btn2x_128select, background(listing.findViewById(R.id.btnGrid2X)));

		// 4X moves the selection: the 2X button goes back to its unselected image.
		listing.findViewById(R.id.btnGrid4X).performClick();
		assertEquals(4, listing.getChGridAdapter().getCurrColmunsCount());
		assertEquals(R.drawable.btn2x_128, background(listing.findViewById(R.id.btnGrid2X)));

		// a new process starts from the saved choice, not from the static left behind
		ChannelListingScreenActivity.setSelectedChannelDisplayType(EChannelDisplayType.DISPLAY_TYPE_LIST);
		// The static was just reset to list, so a four-column grid on the rebuilt screen can only
		// come from the saved preference.
		ChannelListingScreenActivity restarted = guide().get();
		assertEquals(View.VISIBLE, restarted.findViewById(R.id.channelsGrid).getVisibility());
		assertEquals(4, restarted.getChGridAdapter().getCurrColmunsCount());
		assertEquals(R.drawable.btn4x_128select, background(restarted.findViewById(R.id.btnGrid4X)));
	}

	/**
	 * On a 1024x600 dp landscape screen the first display is an auto-fit grid, with 4X shown as
	 * selected.
	 */
	@Test
	@Config(qualifiers = "w1024dp-h600dp-land")
	public void largeScreenOpensInAutoFitGridThatThe4xButtonKeeps() throws Exception {
		ChannelListingScreenActivity listing = guide().get();

		assertEquals(View.VISIBLE, listing.findViewById(R.id.channelsGrid).getVisibility());
		assertEquals(GridView.AUTO_FIT, listing.getChGridAdapter().getCurrColmunsCount());
		assertEquals(R.drawable.btn4x_128select, background(listing.findViewById(R.id.btnGrid4X)));

		// Going to the list and back to 4X gives auto-fit again, not four fixed columns, and that
		// is the value saved.
		listing.findViewById(R.id.btnList).performClick();
		listing.findViewById(R.id.btnGrid4X).performClick();
		assertEquals(GridView.AUTO_FIT, listing.getChGridAdapter().getCurrColmunsCount());
		assertEquals("DISPLAY_TYPE_AUTO_FILL", AppPreferencesSolvirel.getChannelDisplaySettings(""));
	}

	/**
	 * Favourites need a login, so this test opens the listing logged in before switching to the
	 * favourites grid.
	 */
	@Test
	@Config(qualifiers = "ldpi")
	public void lowDensityScreenGivesGridsTheirWidthInDp() throws Exception {
		ChannelListingScreenActivity listing = loggedIn();
		listing.findViewById(R.id.btnFavoritesList).performClick();
		listing.findViewById(R.id.btnGrid2X).performClick();

		assertEquals(View.VISIBLE, listing.findViewById(R.id.favoritesGrid).getVisibility());
		// At ldpi the grid's width must equal the configuration's screenWidthDp rather than a
		// pixel count.
		assertEquals(listing.getResources().getConfiguration().screenWidthDp, listing.getChGridAdapter().getDisplayWidthDp());
	}

	@Test
	public void countryAndCategoryFilterTheChannelsList() throws Exception {
		ChannelListingScreenActivity listing = guide().get();
		ListView channels = (ListView) listing.findViewById(R.id.channelsList);
		listing.findViewById(R.id.btnCategoriesList).performClick();
		ExpandableListView countries = (ExpandableListView) listing.findViewById(R.id.listViewCategories);

		// groups: All Channels, USA, Vietnam; USA's children: All Channels, Entertainment, Music, News
		countries.expandGroup(1);
		clickRow(countries, 5);
		assertEquals(Collections.singletonList("Saigon News"), rowTexts(channels, R.id.channel_name));
		assertEquals(View.VISIBLE, listing.findViewById(R.id.ViewChannelsList).getVisibility());

		listing.findViewById(R.id.btnCategoriesList).performClick();
		// USA is still expanded, so position 2 is USA's All Channels, which lists the three US
		// channels.
		clickRow(countries, 2);
		assertEquals(Arrays.asList("Little Saigon TV", "SBTN Music", "Saigon News"), rowTexts(channels, R.id.channel_name));

		listing.findViewById(R.id.btnCategoriesList).performClick();
		// Position 0 is the top-level All Channels group, which brings back all six channels.
		clickRow(countries, 0);
		assertEquals(6, rowTexts(channels, R.id.channel_name).size());
	}

	@Test
	public void channelSearchFiltersByNameAndPlaysResult() throws Exception {
		ChannelListingScreenActivity listing = guide().get();
		listing.findViewById(R.id.btnSearch).performClick();
		((EditText) listing.findViewById(R.id.txtSearch)).setText("SAIGON");
		listing.findViewById(R.id.btnSearchedChannels).performClick();

		GridView results = (GridView) listing.findViewById(R.id.gridSearchedChannels);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(2, results.getAdapter().getCount());
		// The search replaces the shared active list with its results, and the first result is
		// Saigon News.
		assertEquals("Saigon News", GlobalSettings.getArrayActiveChannelsList().get(0).getChannelName());

		clickRow(results, 0);
		VideoPlayerActivity player = follow(VideoPlayerActivity.class).get();
		assertTrue(videoUri(player).endsWith("/stream/channel-4.m3u8"));
	}

	@Test
	public void starAddsAndRemovesFavouriteAtServiceAndFavouritesTabPlaysIt() throws Exception {
		ChannelListingScreenActivity listing = loggedIn();
		ListView channels = (ListView) listing.findViewById(R.id.channelsList);
		// Looked up by name so the test still works if the row order changes.
		int sbtn = rowTexts(channels, R.id.channel_name).indexOf("SBTN Music");
		View row = channels.getAdapter().getView(sbtn, null, channels);
		FavoritesImageView star = (FavoritesImageView) row.findViewById(R.id.imgFavoritesIcon);
		assertEquals(View.VISIBLE, star.getVisibility());

		star.performClick();
		// "6" is SBTN Music's id at the service; the star posts asynchronously, so the test waits
		// for it.
		await(() -> SERVICE.favoritesOf(EMAIL).contains("6"));

		listing.findViewById(R.id.btnFavoritesList).performClick();
		ListView favourites = (ListView) listing.findViewById(R.id.listViewFavorites);
		// The new favourite comes after the account's two existing ones.
		assertEquals(Arrays.asList("VTV1", "Saigon News", "SBTN Music"), rowTexts(favourites, R.id.channel_name));
		clickRow(favourites, 2);
		VideoPlayerActivity player = follow(VideoPlayerActivity.class).get();
		assertTrue(videoUri(player).endsWith("/stream/channel-6.m3u8"));

		// The row is rebuilt from the adapter so that its star belongs to position 2, SBTN Music.
		View favouriteRow = favourites.getAdapter().getView(2, null, favourites);
		favouriteRow.findViewById(R.id.imgFavoritesIcon).performClick();
		await(() -> !SERVICE.favoritesOf(EMAIL).contains("6"));
		// Removing the favourite at the service also removes the row, leaving two.
		assertEquals(2, rowTexts(favourites, R.id.channel_name).size());
	}

	@Test
	public void favouritesTabAsksLoggedOutUserToLogIn() throws Exception {
		ChannelListingScreenActivity listing = guide().get();
		listing.findViewById(R.id.btnFavoritesList).performClick();

		// Without a login the favourites tab shows the not-logged-in text, not the no-favourites
		// text.
		assertEquals(listing.getString(R.string.label_text_view_no_not_logged_in_favorites),
				text(listing, R.id.textViewNoFavorites));
		assertEquals(View.VISIBLE, listing.findViewById(R.id.textViewNoFavorites).getVisibility());
	}

	@Test
	public void logoutAfterConfirmationEndsSessionAndKeepAlive() throws Exception {
		// from the Favourites tab of an account without favourites
		ChannelListingScreenActivity listing = loggedIn("binh@example.com", "secret2");
		Thread keepAlive = GlobalSettings.getUserkeepalivethread();
		assertTrue(keepAlive.isAlive());
		listing.findViewById(R.id.btnFavoritesList).performClick();
		assertEquals(listing.getString(R.string.label_text_view_no_favorites), text(listing, R.id.textViewNoFavorites));

		// Counted before the tap, because earlier tests in the same JVM have also sent logouts to
		// the service.
		int logouts = countRequests("operation=logoutUser");
		listing.findViewById(R.id.logoutBtn).performClick();
		AlertDialog confirm = awaitAlert();
		assertEquals("Are you sure you want to log out?", message(confirm));
		clickPositive(confirm);

		// The button text going back to "Login" marks the end of the logout.
		await(() -> "Login".equals(text(listing, R.id.logoutBtn)));
		assertEquals("", text(listing, R.id.txtFirstName));
		assertEquals(logouts + 1, countRequests("operation=logoutUser"));
		// The logout only interrupts the thread, so the test waits up to 5 seconds for it to end.
		keepAlive.join(5000);
		assertFalse(keepAlive.isAlive());
		assertNull(GlobalSettings.getUserkeepalivethread());
		assertFalse(GlobalSettings.isUserLoggedIn());
		assertEquals(listing.getString(R.string.label_text_view_no_not_logged_in_favorites), text(listing, R.id.textViewNoFavorites));

		// the channels stay listed, and so do their countries and categories
		listing.findViewById(R.id.btnCategoriesList).performClick();
		ExpandableListView countries = (ExpandableListView) listing.findViewById(R.id.listViewCategories);
		countries.expandGroup(1);
		// Position 5 again gives Saigon News, so the country and category data stay loaded after
		// logout.
		clickRow(countries, 5);
		assertEquals(Collections.singletonList("Saigon News"),
				rowTexts((ListView) listing.findViewById(R.id.channelsList), R.id.channel_name));
	}

	@Test
	public void keepAliveCallsServiceUntilItAnswersWithError() throws Exception {
		loggedIn();
		Thread keepAlive = GlobalSettings.getUserkeepalivethread();
		int before = countRequests("operation=keepAlive");

		// an interrupt that is not a logout only sends the keep-alive early
		keepAlive.interrupt();
		await(() -> countRequests("operation=keepAlive") == before + 1);
		assertTrue(keepAlive.isAlive());

		// After the sessions end at the service, the next keep-alive gets an error, and the thread
		// stops and clears its field.
		SERVICE.endSessionsOf(EMAIL);
		keepAlive.interrupt();
		keepAlive.join(5000);
		assertFalse(keepAlive.isAlive());
		assertNull(GlobalSettings.getUserkeepalivethread());
	}

	@Test
	public void backReturnsToChannelsThenClosesSearchThenAsksToExit() throws Exception {
		ActivityController<LaunchSplashScreenActivity> splash = launch();
		ChannelListingScreenActivity listing = follow(ChannelListingScreenActivity.class).get();

		listing.findViewById(R.id.btnCategoriesList).performClick();
		// Back from the categories view returns to the channel filter and is handled by the
		// listing.
		assertTrue(back(listing));
		assertEquals(ChannelListingScreenActivity.EFilterType.FILTER_TYPE_CHANNEL, ChannelListingScreenActivity.getSelectedFilter());

		listing.findViewById(R.id.btnSearch).performClick();
		assertEquals(View.VISIBLE, listing.findViewById(R.id.searchHeader).getVisibility());
		assertTrue(back(listing));
		assertEquals(View.GONE, listing.findViewById(R.id.searchHeader).getVisibility());

		// With nothing left to close, back asks before exiting.
		assertTrue(back(listing));
		AlertDialog exit = awaitAlert();
		assertEquals("Are you sure you want to Exit?", message(exit));
		clickPositive(exit);
		assertTrue(listing.isFinishing());

		// the splash lies under the listing and closes when it comes back
		splash.pause().resume();
		assertTrue(splash.get().isFinishing());
	}
}
