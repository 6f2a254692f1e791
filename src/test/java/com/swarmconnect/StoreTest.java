/*
 * Exercises the coin store against the test server. It covers a purchase with enough coins, a
 * refused one when coins fall short, the get-coins page in a web view, the inventory screen and
 * consuming items, and rules about categories, prices and offline purchases. stock seeds two
 * categories and the guest's coins. category opens the store, checks the first category's count,
 * opens it and taps a listing, which leaves that listing's purchase popup as the latest dialog.
 * The local view and text helpers search under a given root view, so they also work inside
 * dialogs.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.swarmconnect.server.CoinShopPage;
import com.swarmconnect.server.StoreCalls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends SwarmTest {
	/**
	 * Set by stock and read by the tests afterwards.
	 */
	StoreCalls.Category powerUps;
	SwarmActiveUser user;

	/** A store of two categories; the guest holds the given coins. */
	void stock(int coins) {
		powerUps = server.store.addCategory("Power-ups");
		// Listing 1 grants item 11 in a quantity of 5, so one purchase adds 5 units. The final
		// true marks a consumable, as storeRules shows.
		server.store.addListing(powerUps, 1, "Bomb x5", 50, 11, "Bomb", true).quantity = 5;
		server.store.addListing(powerUps, 2, "Golden Blade", 100, 12, "Golden Blade", false);
		server.store.addListing(server.store.addCategory("Extras"), 3, "Skip", 10, 13, "Skip", true);
		user = signInAsGuest();
		server.store.coins.put(user.userId, coins);
	}

	static String text(View root, String id) {
		return ((TextView) view(root, id)).getText().toString();
	}

	static <T extends View> T view(View root, String id) {
		// Resolves the id name through the root's own resources and package, so the helper works
		// on dialog views too.
		return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
	}

	/** Opens the store, its first category, and taps the listing at the given row. */
	SwarmMainActivity category(int listingRow) {
		SwarmMainActivity store = open(12);
		ListView cats = view(store, "list");
		await(() -> cats.getAdapter().getCount() == 2);
		// The first category holds two listings, shown as "(2 items)".
		assertEquals("(2 items)", text(cats.getAdapter().getView(0, null, cats), "num_items"));
		cats.performItemClick(null, 0, 0);
		SwarmMainActivity listings = next();
		((ListView) view(listings, "list")).performItemClick(null, listingRow, 0);
		return listings;
	}

	@Test
	public void buyAListingWithCoinsAndTooFewCoinsAreRefused() {
		stock(120);
		SwarmMainActivity listings = category(0);
		TextView coins = view(listings, "coins");
		// The balance fills in asynchronously, and reading 120 confirms it loaded before the
		// purchase.
		await(() -> "120".equals(coins.getText().toString()));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Purchase for 50 coins", text(popup.getWindow().getDecorView(), "desc"));
		view(popup.getWindow().getDecorView(), "purchase").performClick();
		// The purchase takes 50 coins (120 - 50 = 70) and grants 5 units of item 11.
		await(() -> "70".equals(coins.getText().toString()));
		assertEquals(5, server.store.quantity(user.userId, 11));

		// the golden blade costs more than is left: sent before the balance arrives, the service refuses it
		((ListView) view(listings, "list")).performItemClick(null, 1, 0);
		view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "purchase").performClick();
		await(() -> "Purchase Failed: Not enough coins".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leaves the balance at 70 and item 12 unowned.
		assertEquals(70, (int) server.store.coins.get(user.userId));
		assertEquals(0, server.store.quantity(user.userId, 12));
	}

	@Test
	public void getCoinsOpensTheCoinShopPageAndTheBalanceStays() throws Exception {
		// The coin page server runs only for this test and is stopped in finally, even when an
		// assert fails.
		CoinShopPage shop = CoinShopPage.start();
		try {
			stock(30);
			category(0);
			View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			// With 30 coins the 50-coin bomb cannot be bought, so the popup's button reads Get
			// Coins.
			await(() -> "Get Coins".equals(text(popup, "purchase")));
			view(popup, "purchase").performClick();
			SwarmMainActivity page = next();
			WebView web = view(page, "webview");
			// The page URL carries the user id and app id 1, both from init.
			assertEquals(System.getProperty(CoinShopPage.URL_PROPERTY) + "/coins/getcoins.php?userId=" + user.userId + "&app_id=1",
					shadowOf(web).getLastLoadedUrl());
			List<Integer> balance = new ArrayList<>();
			user.getCoins(new SwarmActiveUser.GotUserCoinsCB() {
				public void gotCoins(int c) { balance.add(c); }
			});
			await(() -> balance.size() == 1);
			// Opening the page leaves the balance at 30.
			assertEquals(30, (int) balance.get(0));
		} finally {
			shop.stop();
		}
	}

	@Test
	public void theInventoryScreenListsWhatWasBoughtAndAnItemIsConsumed() {
		stock(200);
		category(0);
		view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "purchase").performClick();
		await(() -> server.store.quantity(user.userId, 11) == 5);

		Swarm.showInventory();
		SwarmMainActivity inventory = next();
		ListView items = view(inventory, "list");
		// After 200 - 50 = 150 coins remain, the inventory shows one row, the bomb.
		await(() -> items.getAdapter().getCount() == 1 && "Coins: 150".equals(text(inventory.getWindow().getDecorView(), "coins")));
		assertEquals("Bomb", text(items.getAdapter().getView(0, null, items), "name"));

		List<SwarmUserInventory> got = new ArrayList<>();
		user.getInventory(new SwarmActiveUser.GotInventoryCB() {
			public void gotInventory(SwarmUserInventory inv) { got.add(inv); }
		});
		await(() -> got.size() == 1);
		// Consuming takes one of the 5 units locally at once, giving 4. The server count follows
		// asynchronously.
		got.get(0).consumeItem(11);
		assertEquals(4, got.get(0).getItemQuantity(11));
		await(() -> server.store.quantity(user.userId, 11) == 4);
	}

	@Test
	public void storeRules() {
		stock(500);
		server.store.categories.remove(1);
		// one category: the store goes straight to its listings and closes its list
		SwarmMainActivity store = open(12);
		await(() -> store.isFinishing());
		SwarmMainActivity listings = next();
		StoreCategoryActivity screen = (StoreCategoryActivity) listings.screen;
		ListView list = view(listings, "list");
		// Row 1 is the golden blade, bought for 100 of the 500 coins.
		list.performItemClick(null, 1, 0);
		view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "purchase").performClick();
		await(() -> server.store.quantity(user.userId, 12) == 1);
		// an owned kept item shows no price; a consumable one keeps it
		await(() -> screen.inventory != null && screen.inventory.containsItem(12));
		assertEquals("", text(list.getAdapter().getView(1, null, list), "price"));
		assertEquals("50", text(list.getAdapter().getView(0, null, list), "price"));

		// a consumable's last unit leaves the inventory; a kept item is never consumed
		SwarmUserInventory inv = screen.inventory;
		// Adding listing 0 puts the bomb's 5 units into the local inventory, so the loop below can
		// consume all of them.
		inv.addListing(screen.adapter.getItem(0));
		inv.consumeItem(12);
		assertTrue(inv.containsItem(12));
		for (int i = 0; i < 5; i++) inv.consumeItem(11);
		assertFalse(inv.containsItem(11));
		assertNull(inv.getItem(11));

		// offline, a purchase fails at once without a dialog
		System.setProperty("swarm.api.url", "http://127.0.0.1:1");
		Swarm.showInventory();
		SwarmMainActivity inventory = next();
		await(() -> !Swarm.isOnline());
		// a failed inventory request leaves the screen as it was
		assertEquals(0, ((ListView) view(inventory, "list")).getAdapter().getCount());
		Dialog shown = ShadowDialog.getLatestDialog();
		list.performItemClick(null, 0, 0);
		// No new dialog appeared, so the latest is still the one shown before the tap.
		assertEquals(shown, ShadowDialog.getLatestDialog());
	}
}
