/*
 * Robolectric tests of the in-game shop and of purchases made through a market service. Each test
 * builds the game activity and taps the menu's shop button at (380, 280). It then taps pack
 * buttons laid out in two rows of three. runServices plays the system's part, so the app's
 * purchase service talks to whichever market InGamePurchaseService.install put in place.
 * Assertions check the messages the market received, the static ShopScene.locked flag and that the
 * stored coin count stays 0. GameConfig.testMode and ConfirmingMarket.signature are static state
 * that the tests set and must reset.
 */
package com.pelvevan.islash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.oblario.igp.PurchaseConstants;
import com.oblario.market.InGamePurchaseService;
import com.pelvevan.islash.iap_android.ProductIds;
import com.pelvevan.islash.iphoneEngine.GameState;
import com.pelvevan.islash.menu.ShopScene;
import com.pelvevan.islash.menu.TouchButtonBase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
	/**
	 * A new test instance builds and sets up its own activity, so each test starts at the menu;
	 * app is the application whose shadow records started services.
	 */
	private final ActivityController<iSlash> controller = Robolectric.buildActivity(iSlash.class).setup();
	private final Application app = RuntimeEnvironment.getApplication();

	/** A market that confirms each request, echoing its nonce, with the given signature (none verifies without the key). */
	public static class ConfirmingMarket extends InGamePurchaseService
	{
		/**
		 * Static so a test can pick it before the service answers; null is also tried and is put
		 * into the reply as is.
		 */
		static String signature;

		@Override
		protected Message answer(Message request)
		{
			Message confirm = Message.obtain(null, PurchaseConstants.MSG_CONFIRM);
			// The nonce arrives as a long and is narrowed to int before being echoed in the item
			// JSON, e.g. a nonce of 42 becomes {"Nonce": 42}.
			int nonce = (int) request.getData().getLong(PurchaseConstants.KEY_NONCE);
			confirm.getData().putString(PurchaseConstants.KEY_ITEM_DATA, "{\"Nonce\": " + nonce + "}");
			confirm.getData().putString(PurchaseConstants.KEY_SIGNATURE_ALT, signature);
			return confirm;
		}
	}

	/** Does the system's part: runs each service the app started, and ends one that stopped itself. */
	private void runServices() throws Exception
	{
		// Drains the queue of started-service intents, so a service started while another one runs
		// is handled by a later pass of the same loop; intents for another package's components
		// are skipped.
		ShadowApplication system = shadowOf(app);
		for (Intent intent; (intent = system.getNextStartedService()) != null; )
		{
			if (!intent.getComponent().getPackageName().equals(app.getPackageName()))
				continue;
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			// Creates the named service class with its intent and delivers one start command
			// (flags 0, start id 1), then idles the main looper so posted work and replies finish
			// before the stopped check.
			ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
			// A service that called stopSelf is destroyed as the system would do; one still
			// running is left alive.
			if (shadowOf(service.get()).isStoppedBySelf())
				service.destroy();
		}
	}

	/**
	 * Sends the market's rebind broadcast for the second pack under the given game name, idles the
	 * looper so the receiver runs, then runs the services it started; the tests expect "otherGame"
	 * to be ignored and both "ISlashAndroid" and "islashandroid" to be acted on.
	 */
	private void rebind(String game) throws Exception
	{
		app.sendBroadcast(new Intent(PurchaseConstants.ACTION_REBIND).putExtra(PurchaseConstants.KEY_PARTNER_NAME, "BulkyPix")
				.putExtra(PurchaseConstants.KEY_GAME_NAME, game).putExtra(PurchaseConstants.KEY_ITEM_NAME, ProductIds.secondPack()));
		shadowOf(Looper.getMainLooper()).idle();
		runServices();
	}

	@Test
	public void theMenusShopButtonOpensTheShopWhoseButtonsKeepToTheLockAndTheirEnabledFlag() throws Exception
	{
		GameStartTest.tap(controller.get(), 380, 280);
		assertTrue(GameStartTest.find("shop").isShown());
		assertEquals(6, GameStartTest.find("shop").getChildren().size());
		assertFalse(GameStartTest.find("menuPanel").isVisible());
		// Cleared so that any service checked below can only have been started by a shop button.
		shadowOf(app).clearStartedServices(); // the online service's push service, started with the game

		// While locked, taps on (100, 100) and (100, 220) must start nothing; after unlocking,
		// packB's private enabled field is set false by reflection, so its tap at (240, 100) must
		// start nothing either.
		ShopScene.locked = true;
		GameStartTest.tap(controller.get(), 100, 100);
		GameStartTest.tap(controller.get(), 100, 220);
		ShopScene.locked = false;
		Field enabled = TouchButtonBase.class.getDeclaredField("enabled");
		enabled.setAccessible(true);
		enabled.set(GameStartTest.find("packB"), false);
		GameStartTest.tap(controller.get(), 240, 100);
		assertEquals(null, shadowOf(app).getNextStartedService());

		// The top row's third button (380, 100) is neither locked nor disabled, so it starts the
		// purchase for the third pack.
		GameStartTest.tap(controller.get(), 380, 100);
		assertEquals(ProductIds.thirdPack(), shadowOf(app).getNextStartedService().getStringExtra(PurchaseConstants.KEY_ITEM_NAME));
	}

	@Test
	public void eachShopButtonBuysItsPackThroughTheMarketAndEndsUnpaid() throws Exception
	{
		InGamePurchaseService market = InGamePurchaseService.install(InGamePurchaseService.class);
		GameStartTest.tap(controller.get(), 380, 280);
		String[] packs = { ProductIds.firstPack(), ProductIds.secondPack(), ProductIds.thirdPack() };
		try
		{
			// Buttons 0-2 are the top row at y 100 and 3-5 the lower row at y 220, with x = 100 +
			// (button % 3) * 140, e.g. button 4 taps (240, 220); lower-row taps run in test mode,
			// which sends "android.test.purchased" to the market and records the real pack as
			// ProductIds.pendingProduct.
			for (int button = 0; button < 6; button++)
			{
				GameConfig.testMode = button >= 3;
				GameStartTest.tap(controller.get(), 100 + button % 3 * 140, button < 3 ? 100 : 220);
				// Right after the tap the lock must equal testMode, and running the services must
				// clear it again.
				assertEquals(GameConfig.testMode, ShopScene.locked);
				runServices();
				assertFalse(ShopScene.locked);
				Message start = market.received.get(button);
				assertEquals(button < 3 ? packs[button] : "android.test.purchased", start.getData().getString(PurchaseConstants.KEY_ITEM_NAME));
				if (GameConfig.testMode)
					assertEquals(packs[button - 3], ProductIds.pendingProduct);
			}
		}
		finally
		{
			// Reset in finally so a failed assertion can't leave test mode on for later tests.
			GameConfig.testMode = false;
		}
		assertEquals(6, market.received.size());
		assertEquals(0, GameState.prefs.getInt(GameState.coinsKey, 0));
	}

	@Test
	public void marketRebindRunsTheRedemptionAndEndsUnpaid() throws Exception
	{
		InGamePurchaseService market = InGamePurchaseService.install(InGamePurchaseService.class);
		// A rebind for another game must not reach the market; the one for this game sends one
		// MSG_START with the second pack and the stored player id, which must exist, and leaves
		// one unbound connection.
		rebind("otherGame");
		assertEquals(0, market.received.size());

		rebind("ISlashAndroid");
		assertEquals(1, market.received.size());
		Message start = market.received.get(0);
		assertEquals(PurchaseConstants.MSG_START, start.what);
		assertEquals(ProductIds.secondPack(), start.getData().getString(PurchaseConstants.KEY_ITEM_NAME));
		assertEquals(GameState.prefs.getString("playerId", null), start.getData().getString(PurchaseConstants.KEY_USER_ID));
		assertNotNull(start.getData().getString(PurchaseConstants.KEY_USER_ID));
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertEquals(0, GameState.prefs.getInt(GameState.coinsKey, 0));
	}

	@Test
	public void aConfirmationWhoseSignatureOrNonceFailsIsRefused() throws Exception
	{
		InGamePurchaseService market = InGamePurchaseService.install(ConfirmingMarket.class);
		// None of the three signatures verifies: one is malformed text and one is null; each time
		// the market's confirmation must be answered with a second message, MSG_ERROR with error
		// text, and no coins are granted.
		for (String signature : new String[] { "AAAA", "not base64 ~~", null })
		{
			ConfirmingMarket.signature = signature;
			// Cleared each round so index 1 is this round's reply to the confirmation.
			market.received.clear();
			rebind("islashandroid");
			assertEquals(2, market.received.size());
			assertEquals(PurchaseConstants.MSG_ERROR, market.received.get(1).what);
			assertNotNull(market.received.get(1).getData().getString(PurchaseConstants.KEY_ERROR_TEXT));
		}
		assertEquals(0, GameState.prefs.getInt(GameState.coinsKey, 0));
	}

	@Test
	public void withoutAMarketThePurchaseEndsAndTheShopIsUsableAgain() throws Exception
	{
		// With no market installed the lower-row tap still locks the shop; running the services
		// must end the purchase, unlock the shop and leave no bound connection.
		GameStartTest.tap(controller.get(), 380, 280);
		GameStartTest.tap(controller.get(), 100, 220);
		assertTrue(ShopScene.locked);
		runServices();
		assertFalse(ShopScene.locked);
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}
}
