/*
 * Plays content through the video player screen by tapping channels, DVR entries, VOD items and
 * search results. It then steers the shadowed VideoView by hand, firing its prepared, completion
 * and error listeners and seeking. The tests read the loaded URI to tell an ad from the stream,
 * and check the skip-ad countdown, the single mid-roll at 30 seconds, login prompts for locked
 * content, media controls, and how failing ads and streams are handled. The helpers open a row by
 * its visible name and push playback to a given second.
 */
package com.solvirel.vietchannelsdroidtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** Playing channels, DVR entries and VOD items. */
public class PlaybackTest extends AppTestBase {

	/**
	 * Robolectric shadow of the player's VideoView, which exposes the listeners the player
	 * registered.
	 */
	private static ShadowVideoView video(VideoPlayerActivity player) {
		return shadowOf((VideoView) player.findViewById(R.id.player));
	}

	/** The stream gets ready and plays, reaching the given second. */
	private static void playTo(VideoPlayerActivity player, int seconds) {
		VideoView view = (VideoView) player.findViewById(R.id.player);
		// No media is loaded, so the prepared listener is fired by hand.
		video(player).getOnPreparedListener().onPrepared(null);
		// Seeks to seconds*1000+200 ms, for example 5 gives 5200, landing just past the whole
		// second.
		view.seekTo(seconds * 1000 + 200);
		// Idling the main looper for one second lets delayed main-thread work due in that span
		// run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps a channel in the listing: the player, or the DVR screen for a channel with a DVR list. */
	private <T extends Activity> T openChannel(ChannelListingScreenActivity listing, String name, Class<T> screen) {
		ListView channels = (ListView) listing.findViewById(R.id.channelsList);
		// indexOf gives the row of the named channel; a name not in the list gives -1.
		clickRow(channels, rowTexts(channels, R.id.channel_name).indexOf(name));
		return follow(screen).get();
	}

	private VideoPlayerActivity playChannel(ChannelListingScreenActivity listing, String name) {
		return openChannel(listing, name, VideoPlayerActivity.class);
	}

	@Test
	public void channelPlaysPreRollSkippableAfterGivenSecondsThenItsStream() throws Exception {
		VideoPlayerActivity player = playChannel(guide().get(), "VTV1");

		assertTrue(videoUri(player).contains("/stream/ad-pre-"));
		assertEquals(View.VISIBLE, player.findViewById(R.id.ContainerSkipAdd).getVisibility());
		// The pre-roll countdown starts at 5 seconds.
		assertEquals("Skip Ad in 5 secs", text(player, R.id.textSkipAddAfter));

		playTo(player, 5);
		assertEquals("Skip Ad >", text(player, R.id.textSkipAddAfter));
		player.findViewById(R.id.viewSkipAdd).performClick();
		assertTrue(videoUri(player).endsWith("/stream/channel-1.m3u8"));
		assertEquals(View.INVISIBLE, player.findViewById(R.id.ContainerSkipAdd).getVisibility());
	}

	@Test
	public void adSequenceKeepsSkipTimeAndMidRollWindow() throws Exception {
		VideoPlayerActivity player = playChannel(guide().get(), "VTV1");

		// a skip before the given seconds is ignored
		playTo(player, 3);
		// At 3 s the countdown reads 5 - 3 = 2, and the early skip tap is refused, so the ad stays
		// loaded.
		assertEquals("Skip Ad in 2 secs", text(player, R.id.textSkipAddAfter));
		player.findViewById(R.id.viewSkipAdd).performClick();
		assertTrue(videoUri(player).contains("/stream/ad-pre-"));

		// the pre-roll ends by itself: the main stream, then the mid-roll at 30 s, not before
		video(player).getOnCompletionListener().onCompletion(null);
		assertTrue(videoUri(player).endsWith("/stream/channel-1.m3u8"));
		playTo(player, 29);
		assertTrue(videoUri(player).endsWith("/stream/channel-1.m3u8"));
		// The mid-roll starts at 30 s, not at 29, and has its own 3-second skip countdown.
		playTo(player, 30);
		assertTrue(videoUri(player).contains("/stream/ad-mid-"));
		assertEquals("Skip Ad in 3 secs", text(player, R.id.textSkipAddAfter));

		// the mid-roll ends: back to the main stream, with no second mid-roll
		video(player).getOnCompletionListener().onCompletion(null);
		assertTrue(videoUri(player).endsWith("/stream/channel-1.m3u8"));
		// Reaching 30 s again after the mid-roll loads nothing new, so a play gets one mid-roll.
		playTo(player, 30);
		assertTrue(videoUri(player).endsWith("/stream/channel-1.m3u8"));
	}

	@Test
	public void adNamedForBothPreRollAndMidRollPlaysOnceInEachSlot() throws Exception {
		ChannelListingScreenActivity listing = guide().get();
		// The channel objects in the active list are edited before the tap, so the player reads
		// six slots that all name the first pre-roll file.
		for (ChannelDTO channel : GlobalSettings.getArrayActiveChannelsList()) {
			if (channel.getChannelName().equals("VTV1")) {
				String ad = channel.getPrerollPath1();
				channel.setPrerollPath2(ad);
				channel.setPrerollPath3(ad);
				channel.setMidrollPath1(ad);
				channel.setMidrollPath2(ad);
				channel.setMidrollPath3(ad);
			}
		}
		VideoPlayerActivity player = playChannel(listing, "VTV1");

		video(player).getOnCompletionListener().onCompletion(null);
		playTo(player, 30);
		// The mid-roll slot plays the shared file, whose URI still contains ad-pre-; it is
		// expected once in each slot, not once overall.
		assertTrue(videoUri(player).contains("/stream/ad-pre-"));
		video(player).getOnCompletionListener().onCompletion(null);
		assertTrue(videoUri(player).endsWith("/stream/channel-1.m3u8"));
		playTo(player, 30);
		assertTrue(videoUri(player).endsWith("/stream/channel-1.m3u8"));
	}

	@Test
	public void lockedContentAsksLoggedOutUserToLogIn() throws Exception {
		ChannelListingScreenActivity listing = guide().get();
		ListView channels = (ListView) listing.findViewById(R.id.channelsList);

		clickRow(channels, rowTexts(channels, R.id.channel_name).indexOf("Little Saigon TV"));
		// A locked channel for a logged-out user shows a prompt, and its positive button opens the
		// login screen.
		AlertDialog ask = awaitAlert();
		assertEquals("You need login to watch", message(ask));
		clickPositive(ask);
		nextStarted(UserLoginScreenActivity.class);

		listing.findViewById(R.id.btnCategoriesList).performClick();
		ListView categories = (ListView) listing.findViewById(R.id.listViewVODCategories);
		// An unchanged count of /vod/ requests shows that the locked category did not fetch its
		// items.
		int itemLists = countRequests("/vod/");
		clickRow(categories, rowTexts(categories, R.id.vod_category_name).indexOf("Premium Drama"));
		assertEquals("You need login to watch", message(awaitAlert()));
		assertEquals(itemLists, countRequests("/vod/"));

		ChannelDVRListingScreenActivity dvr = openChannel(guide().get(), "VTV3", ChannelDVRListingScreenActivity.class);
		GridView entries = (GridView) dvr.findViewById(R.id.dvr_list_view);
		// Entry 1 is locked here, so the prompt shows and no screen may start.
		clickRow(entries, 1);
		assertEquals("You need login to watch", message(awaitAlert()));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void dvrListPlaysLiveEntryAndBackReturns() throws Exception {
		ChannelDVRListingScreenActivity dvr = openChannel(guide().get(), "VTV3", ChannelDVRListingScreenActivity.class);

		assertEquals("VTV3", text(dvr, R.id.txtDVRCategoryName));
		GridView entries = (GridView) dvr.findViewById(R.id.dvr_list_view);
		assertEquals(Arrays.asList("VTV3 Live", "Evening Variety", "Morning Music"), rowTexts(entries, R.id.dvr_name));

		clickRow(entries, 0);
		VideoPlayerActivity player = follow(VideoPlayerActivity.class).get();
		assertTrue(videoUri(player).endsWith("/stream/dvr-2-LIVE.m3u8"));
		// Live DVR playback has no media controller, read from the VideoView's private field by
		// reflection; VOD playback below has one.
		assertNull(ReflectionHelpers.getField(player.findViewById(R.id.player), "mMediaController"));

		// Called directly with a null view, in place of a tap on the back button.
		dvr.onBackClick(null);
		assertTrue(dvr.isFinishing());
	}

	@Test
	public void vodCategoryOpensItemsThatPlayWithControls() throws Exception {
		ChannelListingScreenActivity listing = guide().get();
		listing.findViewById(R.id.btnCategoriesList).performClick();
		ListView categories = (ListView) listing.findViewById(R.id.listViewVODCategories);
		assertEquals(Arrays.asList("Movies", "Kids", "Premium Drama"), rowTexts(categories, R.id.vod_category_name));

		clickRow(categories, 0);
		VODItemsListingScreenActivity items = follow(VODItemsListingScreenActivity.class).get();
		assertEquals("Movies", text(items, R.id.txtVODCategoryName));
		GridView grid = (GridView) items.findViewById(R.id.vod_items_grid_listing);
		assertEquals(Arrays.asList("The River Home", "Night Market"), rowTexts(grid, R.id.vod_name));

		clickRow(grid, 1);
		VideoPlayerActivity player = follow(VideoPlayerActivity.class).get();
		assertTrue(videoUri(player).endsWith("/stream/vod-m2.m3u8"));
		assertNotNull(ReflectionHelpers.getField(player.findViewById(R.id.player), "mMediaController"));
	}

	@Test
	public void vodSearchShowsServiceResultsThatPlayOrNoResultsText() throws Exception {
		ChannelListingScreenActivity listing = guide().get();
		listing.findViewById(R.id.btnSearch).performClick();
		EditText search = (EditText) listing.findViewById(R.id.txtSearch);
		View noResults = listing.findViewById(R.id.textViewNoSearchedItemsResults);
		GridView results = (GridView) listing.findViewById(R.id.gridSearchedVODs);

		int searches = countRequests("operation=getSearchedVodItems");
		search.setText("zzz");
		listing.findViewById(R.id.btnPerfomrSearch).performClick();
		// First waits for the search request, then for the loading dialog to close, so the
		// no-results view is read only after the answer is handled.
		await(() -> countRequests("operation=getSearchedVodItems") == searches + 1);
		await(() -> !listing.initializingDialog.isShowing());
		assertEquals(View.VISIBLE, noResults.getVisibility());

		search.setText("Mekong");
		listing.findViewById(R.id.btnPerfomrSearch).performClick();
		// Waits until the adapter holds both results.
		await(() -> results.getAdapter().getCount() == 2);
		assertEquals(View.INVISIBLE, noResults.getVisibility());
		assertEquals(Arrays.asList("Mekong Story", "Mekong Story Returns"), rowTexts(results, R.id.vod_name));

		// back from the channels tab, the same text keeps its results without the no-results text
		listing.findViewById(R.id.btnSearchedChannels).performClick();
		listing.findViewById(R.id.btnSearchedVODs).performClick();
		assertEquals(2, results.getAdapter().getCount());
		assertEquals(View.INVISIBLE, noResults.getVisibility());

		clickRow(results, 1);
		VideoPlayerActivity player = follow(VideoPlayerActivity.class).get();
		assertTrue(videoUri(player).endsWith("/stream/vod-d2.m3u8"));
	}

	@Test
	public void failingStreamShowsPlaybackIssuesAndFailingAdsFallThrough() throws Exception {
		ChannelListingScreenActivity listing = guide().get();
		VideoPlayerActivity player = playChannel(listing, "VTV1");

		// An error during the pre-roll skips to the channel's stream and keeps the player open.
		video(player).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(videoUri(player).endsWith("/stream/channel-1.m3u8"));
		assertFalse(player.isFinishing());

		// a failing mid-roll goes back to the stream, which goes on without it
		playTo(player, 30);
		assertTrue(videoUri(player).contains("/stream/ad-mid-"));
		// The mid-roll fails two seconds in; the stream resumes, and reaching 30 s does not bring
		// the mid-roll back.
		playTo(player, 2);
		video(player).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(videoUri(player).endsWith("/stream/channel-1.m3u8"));
		playTo(player, 30);
		assertTrue(videoUri(player).endsWith("/stream/channel-1.m3u8"));

		// An error on the main stream itself ends in the Playback Issues dialog, and confirming it
		// closes the player.
		video(player).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		AlertDialog error = awaitAlert();
		assertEquals("Check your Internet connection or streaming is offline.", message(error));
		assertEquals("Playback Issues", shadowOf(error).getTitle().toString());
		clickPositive(error);
		assertTrue(player.isFinishing());
	}

	@Test
	public void adThatCannotBeSkippedIgnoresEnterAndFallsThroughWhenItFails() throws Exception {
		VideoPlayerActivity player = playChannel(loggedIn(), "Little Saigon TV");
		// For a logged-in user this channel starts on its stream with no pre-roll; its mid-roll
		// comes at 5 s with the skip box hidden.
		assertTrue(videoUri(player).endsWith("/stream/channel-5.m3u8"));

		playTo(player, 5);
		assertTrue(videoUri(player).contains("/stream/ad-mid-"));
		assertEquals(View.INVISIBLE, player.findViewById(R.id.ContainerSkipAdd).getVisibility());
		playTo(player, 1);
		// Pressing Enter during this ad leaves the ad playing.
		player.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(videoUri(player).contains("/stream/ad-mid-"));

		video(player).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertTrue(videoUri(player).endsWith("/stream/channel-5.m3u8"));
		assertFalse(player.isFinishing());
	}
}
