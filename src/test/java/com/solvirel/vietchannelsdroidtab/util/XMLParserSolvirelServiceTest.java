package com.solvirel.vietchannelsdroidtab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.DVRDTO;
import com.solvirel.vietchannelsdroidtab.dto.StartupData;
import com.solvirel.vietchannelsdroidtab.dto.UserSession;
import com.solvirel.vietchannelsdroidtab.dto.VODDTO;
import com.solvirel.vietchannelsdroidtab.dto.VODItemDTO;
import com.solvirel.vietchannelsdroidtab.manager.ChannelFilterationAndSearchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The answers of the service as the parsers read them: dicts, XML and JSON lists, startup. */
@RunWith(RobolectricTestRunner.class)
public class XMLParserSolvirelServiceTest {

	private static InputStream in(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/** The service's dict layout: a key first, one whitespace node after every element. */
	private static String dictBody(String... keysAndValues) {
		StringBuilder xml = new StringBuilder("<dict>");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			xml.append("<key>").append(keysAndValues[i]).append("</key>\n<string>").append(keysAndValues[i + 1]).append("</string>\n");
		}
		return xml.append("</dict>").toString();
	}

	private static String dict(String... keysAndValues) {
		return "<plist>" + dictBody(keysAndValues) + "</plist>";
	}

	@Test
	public void dictAnswersGiveTheirValueOrServiceError() {
		UserSession session = XMLParserSolvirelService.parseUserSessionServerResponse(
				in(dict("loginSessionID", "s1", "userFirstName", "An", "iv", "00", "seckey", "11")));
		assertEquals("s1", session.getSessionID());
		assertEquals("Hi An", session.getFirstName());

		session = XMLParserSolvirelService.parseUserSessionServerResponse(in(dict("Error", "Invalid email or password")));
		assertEquals("Error: Invalid email or password", session.getSessionID());
		assertEquals("", XMLParserSolvirelService.parseUserSessionServerResponse(in("not xml")).getSessionID());

		assertEquals("an@example.com", XMLParserSolvirelService.parseUserLogoutServerResponse(in(dict("loggedOutUser", "an@example.com"))));
		assertEquals("Error: No such session", XMLParserSolvirelService.parseUserLogoutServerResponse(in(dict("Error", "No such session"))));
		assertEquals("true", XMLParserSolvirelService.parseUserKeepAliveServerResponse(in(dict("UserIsAlive", "true"))));
		assertEquals("Error: expired", XMLParserSolvirelService.parseUserKeepAliveServerResponse(in(dict("Error", "expired"))));
		assertEquals("added", XMLParserSolvirelService.parseUserAddRemoveFavoritesServerResponse(in(dict("favoritesStatus", "added"))));
		assertEquals("Error:", XMLParserSolvirelService.parseUserAddRemoveFavoritesServerResponse(in("<html/>")));
	}

	@Test
	public void xmlListsGiveTheirItemsOrKeepServiceError() {
		String items = "<plist><array>" + dictBody("id", "m1", "name", "River", "HlsStreamURL", "http://h/v1", "logoUrlHD", "http://h/river logo.png")
				+ "\n" + dictBody("ID", "m2", "NAME", "Market") + "</array></plist>";
		ArrayList<VODItemDTO> vod = XMLParserSolvirelService.parseVODItemsForVODCategoryORVODSearchServerResponse(in(items));
		assertEquals(2, vod.size());
		assertEquals("http://h/v1", vod.get(0).getHlsStreamURL());
		assertEquals("http://h/river%20logo.png", vod.get(0).getVodItemHDLogoURL());
		assertEquals("Market", vod.get(1).getVodItemName());

		ArrayList<DVRDTO> dvr = XMLParserSolvirelService.parseChannelsDvrListServerResponse(in(items.replace("m1", "LIVE")
				.replace("<key>name</key>", "<key>isVOD</key>\n<string>false</string>\n<key>name</key>")));
		assertEquals("LIVE", dvr.get(0).getDvrId());
		assertTrue(dvr.get(0).isLiveStream());
		assertEquals("http://h/river%20logo.png", dvr.get(0).getDvrHDLogoURL());

		GlobalSettings.setErrMessage("");
		assertNull(XMLParserSolvirelService.parseVODItemsForVODCategoryORVODSearchServerResponse(in(dict("Error", "No such VOD category"))));
		assertEquals("No such VOD category", GlobalSettings.getErrMessage());
		assertNull(XMLParserSolvirelService.parseChannelsDvrListServerResponse(in("<plist/>")));
		assertEquals("Error: In conecting to Server!!!", GlobalSettings.getErrMessage());
	}

	private static String channelJson(String id, String country, String category, String favorite) {
		return "{\"id\":\"" + id + "\",\"name\":\"C" + id + "\",\"isKey\":\"false\",\"isKeyDVR\":\"false\",\"isFavorite\":\"" + favorite
				+ "\",\"category\":\"" + category + "\",\"country\":\"" + country + "\",\"categoryIcon\":\"i\",\"countryIcon\":\"c\","
				+ "\"logoUrlHD\":\"h\",\"logoUrlSD\":\"s\",\"logoKeyUrlHD\":\"kh\",\"logoKeyUrlSD\":\"ks\"}";
	}

	@Test
	public void jsonListsStopAtAnItemMissingARequiredKey() {
		String channels = "[" + channelJson("1", "USA", "News", "true") + "," + channelJson("2", "USA", "Music", "false")
				+ ",{\"id\":\"3\",\"name\":\"No flags\"}," + channelJson("4", "USA", "News", "false") + "]";
		ArrayList<ChannelDTO> list = XMLParserSolvirelService.parseUserSubscribedChanelsServerResponse(in(channels));
		assertEquals(2, list.size());
		assertEquals("", list.get(0).getChannelDVRListURL());
		assertEquals(2, ChannelFilterationAndSearchManager.getAvailableCategoriesForCountry("USA").size());
		assertEquals(1, ChannelFilterationAndSearchManager.getTotalFavorites());

		assertTrue(XMLParserSolvirelService.parseUserSubscribedChanelsServerResponse(in("<plist/>")).isEmpty());

		ArrayList<VODDTO> categories = XMLParserSolvirelService.parseVODCategoriesServerResponse(in("[{\"id\":\"10\",\"isKeyVOD\":\"true\","
				+ "\"name\":\"Movies\",\"description\":\"d\",\"logoUrlHD\":\"h\",\"logoUrlSD\":\"s\",\"logoKeyUrlHD\":\"kh\",\"logoKeyUrlSD\":\"ks\"},"
				+ "{\"id\":\"11\",\"name\":\"No key flag\"}]"));
		assertEquals(1, categories.size());
		assertEquals("", categories.get(0).getVodItemsURL());
		assertTrue(categories.get(0).isKeyVODCategory());

		ArrayList<VODItemDTO> found = XMLParserSolvirelService.parseVODItemsForVODSearchServerResponse(
				in("[{\"id\":\"d1\",\"name\":\"Mekong\",\"description\":\"e\",\"logoUrlHD\":\"h\",\"logoUrlSD\":\"s\"}]"));
		assertEquals("", found.get(0).getHlsStreamURL());
		assertTrue(XMLParserSolvirelService.parseVODItemsForVODSearchServerResponse(in("[]")).isEmpty());
	}

	@Test
	public void startupReadsTheValuesOfItsElements() {
		StartupData data = XMLParserSolvirelService.parseStartupDataServerResponse(in("<startup><logoURL value=\"L\"/>"
				+ "<TopLogoURL value=\"T\"/><backgroundURL value=\"B\"></backgroundURL></startup>"));
		assertEquals("L", data.getLogoURL());
		assertEquals("T", data.getTopLogoURL());
		assertEquals("B", data.getBackgroundURL());
		assertNull(data.getAdURL());
	}
}
