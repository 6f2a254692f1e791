/*
 * Checks the more-games screen. Of two stocked apps, the one sharing the running game's package is
 * left out. The other is shown with its name and publisher, and tapping it starts a view intent
 * for its market details page. The app helper builds a store entry from its fields.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.swarmconnect.server.StoreCalls;

import org.junit.Test;

public class MoreGamesTest extends SwarmTest {
	static StoreCalls.App app(int id, String name, String publisher, String pkg) {
		StoreCalls.App a = new StoreCalls.App();
		a.id = id;
		a.name = name;
		a.publisherName = publisher;
		a.packageName = pkg;
		return a;
	}

	@Test
	public void moreGamesListsTheServicesOtherGamesAndOpensOneInTheMarket() {
		server.store.apps.add(app(1, "This Game", "Us", "com.pelvevan.islash"));
		server.store.apps.add(app(2, "Rocket Garden", "Tiny Oak", "com.example.rocketgarden"));
		signInAsGuest();
		SwarmMainActivity games = open(17);
		ListView list = view(games, "list");
		// Only one row is expected although two apps are stocked, because the entry with the
		// game's own package name is dropped.
		await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Rocket Garden", ((TextView) row.findViewById(games.screen.getResourceId("@id/name"))).getText().toString());
		assertEquals("Tiny Oak", ((TextView) row.findViewById(games.screen.getResourceId("@id/publisher"))).getText().toString());
		list.performItemClick(null, 0, 0);
		Intent market = nextIntent();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.rocketgarden", market.getDataString());
	}
}
