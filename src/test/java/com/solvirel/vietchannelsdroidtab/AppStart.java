package com.solvirel.vietchannelsdroidtab;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.solvirel.vietchannelsdroidtab.dto.ChannelDTO;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command, not a test (its name keeps it out of the test run): starts the app from the
 * manifest's launcher activity on a tablet-sized screen against the service stand-in, waits until
 * it settles on the channel listing, prints what that screen shows and writes its picture to
 * target/channel-listing.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land")
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		launch();
		ChannelListingScreenActivity listing = follow(ChannelListingScreenActivity.class).get();
		ListView list = (ListView) listing.findViewById(R.id.channelsList);
		GridView grid = (GridView) listing.findViewById(R.id.channelsGrid);
		View shown = list.getVisibility() == View.VISIBLE ? list : grid;
		// let the channel logos arrive before the picture is taken
		await(() -> SERVICE.requests().stream().filter(r -> r.startsWith("/img/")).count() >= 4);
		Thread.sleep(500);
		await(() -> true);

		List<String> channels = new ArrayList<>();
		for (ChannelDTO channel : listing.categoryChannels) {
			channels.add(channel.getChannelName());
		}
		List<String> buttons = new ArrayList<>();
		for (int id : new int[] {R.id.btnSearch, R.id.logoutBtn, R.id.btnChannelsList, R.id.btnCategoriesList,
				R.id.btnFavoritesList, R.id.btnList, R.id.btnGrid2X, R.id.btnGrid4X}) {
			buttons.add(((Button) listing.findViewById(id)).getText().toString());
		}

		View root = listing.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/channel-listing.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println();
		System.out.println("=== App started: " + listing.getClass().getSimpleName() + " (channel listing) ===");
		System.out.println("Service stand-in: " + SERVICE.serviceUrl());
		String user = text(listing, R.id.txtFirstName);
		System.out.println("Header: logo, " + (user.isEmpty() ? "no user logged in" : user));
		System.out.println("Buttons: " + String.join(", ", buttons));
		System.out.println("Channels (" + (shown == list ? "list" : "auto-fit grid") + "): " + String.join(", ", channels));
		System.out.println("Picture: target/channel-listing.png (" + root.getWidth() + "x" + root.getHeight() + ")");
		assertNotNull(channels);
	}
}
