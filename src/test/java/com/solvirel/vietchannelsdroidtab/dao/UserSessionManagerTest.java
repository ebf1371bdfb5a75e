/*
 * Calls the session manager directly, without screens, in two cases: the test service is offline,
 * or a server accepts the connection but never answers. Text results must come back as the
 * connection error string and list results as null, and a failed logout leaves the session's ID
 * unchanged.
 */
package com.solvirel.vietchannelsdroidtab.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvirel.vietchannelsdroidtab.AppTestBase;
import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;
import com.solvirel.vietchannelsdroidtab.dto.DVRDTO;
import com.solvirel.vietchannelsdroidtab.dto.UserSession;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** The answers the app's workers get when the service can't be reached or doesn't answer. */
public class UserSessionManagerTest extends AppTestBase {

	/**
	 * Shared text for every call that failed to connect.
	 */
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
		// The DVR URL is made by swapping the service endpoint path in the service URL for the DVR
		// file path.
		assertNull(usm.getChannelsDVRList(user, SERVICE.serviceUrl().replace("api/v3/android/service.php", "dvr/2.xml")));
		// A null session gets its own text, not the connection error.
		assertEquals("Error:: No User logged in", usm.doUserLogout(null));
	}

	@Test
	public void serviceThatNeverAnswersGivesNoListOnceTimedOut() throws Exception {
		// the connection is taken but no answer ever comes
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String url = "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/dvr/2.xml";
			// Runs on its own thread so the wait has a limit: get fails with a timeout after 40
			// seconds, so the call must give up by itself before then and return null.
			Future<ArrayList<DVRDTO>> dvr = Executors.newSingleThreadExecutor().submit(
					() -> UserSessionManager.getInstance().getChannelsDVRList(new UserSession(EMAIL, PASSWORD, "s1"), url));
			assertNull(dvr.get(40, TimeUnit.SECONDS));
		}
	}
}
