/*
 * Works the static channel filter and search manager directly under Robolectric, with no screens.
 * Before each test it resets the manager's state, registers four channels across two countries and
 * two categories, and stores them as the current session's subscribed channels. The tests then
 * read the groupings, add and remove favourites, and search by name.
 */
package com.solvirel.vietchannelsdroidtab.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.UserSession;
import com.solvirel.vietchannelsdroidtab.util.GlobalSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The channel groups, favourites and name search behind the listing's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFilterationAndSearchManagerTest {

	/**
	 * Channels in the order they were added; the tests refer to them by index 0 to 3.
	 */
	private final ArrayList<ChannelDTO> channels = new ArrayList<>();

	private ChannelDTO channel(String id, String name, String country, String category, String favorite) {
		ChannelDTO channel = new ChannelDTO();
		channel.setChannelId(id);
		channel.setChannelName(name);
		channel.setChannelCountry(country);
		channel.setChannelCategory(category);
		channel.setChannelIsFavorite(favorite);
		// Each channel goes into the manager's country and category grouping as well as the local
		// list.
		ChannelFilterationAndSearchManager.addChannelForCountryBasedOnCategory(country, channel);
		channels.add(channel);
		return channel;
	}

	private static List<String> names(List<ChannelDTO> list) {
		List<String> names = new ArrayList<>();
		for (ChannelDTO channel : list) {
			names.add(channel.getChannelName());
		}
		return names;
	}

	@Before
	public void subscribe() {
		// Resets the static state so nothing carries over from earlier tests.
		ChannelFilterationAndSearchManager.reInitializeChannelFilterationAndSearchManager();
		channel("1", "VTV1", "Vietnam", "News", "true");
		channel("2", "VTV3", "Vietnam", "Entertainment", "false");
		channel("3", "Saigon News", "USA", "News", "false");
		channel("4", "Little Saigon TV", "USA", "News", "false");
		UserSession user = new UserSession();
		user.setUserSubscribedChannels(channels);
		// Stored as the current session's subscribed channels, alongside the manager's own
		// grouping.
		GlobalSettings.setUser(user);
	}

	@Test
	public void channelsAreGroupedByCountryThenCategory() {
		assertEquals(2, ChannelFilterationAndSearchManager.getAvailableCountries().size());
		// The expected order is not the order of adding, since Saigon News went in first.
		assertEquals(Arrays.asList("Little Saigon TV", "Saigon News"),
				names(ChannelFilterationAndSearchManager.getChannelsForCategoryInCountry("USA", "News")));
		// Lower-case "vietnam" still finds Vietnam's channels; this overload takes no category and
		// returns all of them.
		assertEquals(Arrays.asList("VTV1", "VTV3"), names(ChannelFilterationAndSearchManager.getChannelsForCategoryInCountry("vietnam")));
		// An unknown country gives null, not an empty list.
		assertNull(ChannelFilterationAndSearchManager.getAvailableCategoriesForCountry("France"));

		// the same channel again adds nothing to its category
		ChannelFilterationAndSearchManager.addChannelForCountryBasedOnCategory("USA", channels.get(2));
		assertEquals(2, ChannelFilterationAndSearchManager.getChannelsForCategoryInCountry("USA", "News").size());
	}

	@Test
	public void favouritesCountOnceAndNameSearchIgnoresCase() {
		// Only VTV1 was created with favourite set to "true".
		assertEquals(Arrays.asList("VTV1"), names(ChannelFilterationAndSearchManager.getArrayFavorites()));

		ChannelFilterationAndSearchManager.addChannelToFavorites(channels.get(2));
		// Adding the same channel twice counts once, so VTV1 plus Saigon News makes 2.
		ChannelFilterationAndSearchManager.addChannelToFavorites(channels.get(2));
		assertEquals(2, ChannelFilterationAndSearchManager.getTotalFavorites());
		// Removing VTV3, which was never a favourite, changes nothing.
		ChannelFilterationAndSearchManager.removeChannelFromFavorites(channels.get(1));
		assertEquals(2, ChannelFilterationAndSearchManager.getTotalFavorites());
		ChannelFilterationAndSearchManager.removeChannelFromFavorites(channels.get(0));
		assertEquals(Arrays.asList("Saigon News"), names(ChannelFilterationAndSearchManager.getArrayFavorites()));

		// Results follow subscription order, and the mixed-case query still matches Saigon.
		assertEquals(Arrays.asList("Saigon News", "Little Saigon TV"),
				names(ChannelFilterationAndSearchManager.getChannelsMatchingTitleOrDescription("sAIGON")));
		// An empty query matches all four channels.
		assertEquals(4, ChannelFilterationAndSearchManager.getChannelsMatchingTitleOrDescription("").size());
		// The query is matched as a whole phrase, so "news channel" finds nothing even though
		// Saigon News contains "news".
		assertTrue(ChannelFilterationAndSearchManager.getChannelsMatchingTitleOrDescription("news channel").isEmpty());
	}
}
