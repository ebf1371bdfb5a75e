package com.solvirel.vietchannelsdroidtab.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvirel.vietchannelsdroidtab.AppTestBase;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.UserSession;

import org.junit.Test;

/** The answers the app's workers get when the service can't be reached,. */
public class UserSessionManagerTest extends AppTestBase {

	private static final String NO_CONNECTION = "Error: Error in connecting to Server";

	@Test
	public void unreachableServiceGivesErrorTextsOrNoLists() {
		SERVICE.setOnline(false);
		UserSessionManager usm = UserSessionManager.getInstance(EMAIL, PASSWORD, "device-1");
		UserSession user = new UserSession(EMAIL, PASSWORD, "s1");
		ChannelDTO channel = new ChannelDTO();
		channel.setChannelId("1");

		assertEquals(NO_CONNECTION, usm.doUserLogin().getSessionID());
		assertEquals(NO_CONNECTION, usm.doUserLogout(user));
		assertEquals("s1", user.getSessionID());
		assertEquals(NO_CONNECTION, usm.sendKeepAlive("s1"));
		assertEquals(NO_CONNECTION, usm.addChannelToFavorites(channel, user));
		assertNull(usm.getUserSubscribedChannels(user));
		assertNull(usm.getUserSubscribedVODCategories(user));
		assertNull(usm.getChannelsDVRList(user, SERVICE.serviceUrl().replace("api/v3/android/service.php", "dvr/2.xml")));
		assertEquals("Error:: No User logged in", usm.doUserLogout(null));
	}
}
