/*
 * Tests PurchaseManager's asset lookups, purchase dialog, captcha handling and disposal against a
 * local IapProxyServer that holds two assets for app1 and is reached through the iap.server
 * property. start() sets up that server, clears the manager's singleton by reflection so each test
 * gets a new instance, and makes async tasks run on the thread that starts them. Dialog contents
 * and button results are therefore in place once the main looper is idled. Buying succeeds only
 * with PayingServer, whose charge returns true; with the plain server a purchase ends in an error.
 */
package com.iap;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iap.exception.ServiceException;
import com.iap.listener.PurchaseListener;
import com.iap.purchase.PurchaseManager;
import com.iap.sdk.model.AssetInfo;
import com.iap.stub.IapProxyServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest
{
	/** The stand-in taking payment: only a test may make buying succeed. */
	static class PayingServer extends IapProxyServer
	{
		/**
		 * Declared for the IOException that the server's constructor can throw.
		 */
		PayingServer() throws IOException {}

		@Override
		protected boolean charge(String guid) { return true; }
	}

	private IapProxyServer server;
	private PurchaseManager manager;
	private Activity activity;
	private final List<String> events = new ArrayList<>();
	private final PurchaseListener listener = new PurchaseListener() {
		public void onSuccess() { events.add("success"); }
		public void onError(String message) { events.add("error " + message); }
		public void onCancel() { events.add("cancel"); }
	};

	private void start(IapProxyServer s) throws Exception
	{
		server = s;
		server.addAsset("app1", "g1", "Kılıç", "Keskin kılıç", "1,99 TL");
		server.addAsset("app1", "g2", "Kalkan", "Sağlam kalkan", "2,99 TL");
		System.setProperty("iap.server", server.base());
		// A fresh singleton, so that each test has its own session and dispose touches no other test.
		Field instance = PurchaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		manager = PurchaseManager.getInstance();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each AsyncTask's background work runs at once on the calling thread, so no test waits on
		// a worker thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown()
	{
		server.stop();
		System.clearProperty("iap.server");
	}

	/** Opens the purchase dialog for asset g1 as a caller does. */
	private AlertDialog purchase() throws Exception
	{
		// The asset is fetched before the dialog opens, and the idle lets the dialog's queued work
		// finish.
		manager.startPurchase(manager.getAssetInfo("app1", "g1"), activity, listener);
		shadowOf(getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button)
	{
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static Bitmap bitmap(AlertDialog dialog, int id)
	{
		// Reads the bitmap shown by the image view with the given id.
		return ((BitmapDrawable) ((ImageView) dialog.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void assetInfoAndListComeFromTheServer() throws Exception
	{
		start(new IapProxyServer());
		AssetInfo asset = manager.getAssetInfo("app1", "g2");
		// The image URL is built on the server's base address and the asset's guid.
		assertEquals(asList("Kalkan", "2,99 TL", "g2", server.base() + "/img/g2.png"),
				asList(asset.getName(), asset.getPrice(), asset.getGuid(), asset.getImageUrl()));
		AssetInfo[] all = manager.getAssetsList("app1");
		// The list keeps the order in which the assets were added.
		assertEquals(asList("g1", "g2"), asList(all[0].getGuid(), all[1].getGuid()));
		try {
			manager.getAssetInfo("app1", "nothing");
			fail();
		} catch (ServiceException e) {
			// An unknown guid surfaces as code 3 with the server's own message.
			assertEquals(3, e.getErrorCode());
			assertEquals("Varlık bulunamadı", e.getMessage());
		}
	}

	@Test
	public void proxyAndHttpErrorsBecomeServiceExceptions() throws Exception
	{
		start(new IapProxyServer());
		try {
			manager.getAssetsList("otherApp");
			fail();
		} catch (ServiceException e) {
			// An unknown app surfaces as code 1.
			assertEquals(1, e.getErrorCode());
			assertEquals("Uygulama bulunamadı", e.getMessage());
		}
		// A base address the server has no route for turns the HTTP failure into code -1 with the
		// status text as its message.
		System.setProperty("iap.server", server.base() + "/moved");
		try {
			manager.getAssetsList("app1");
			fail();
		} catch (ServiceException e) {
			assertEquals(-1, e.getErrorCode());
			assertEquals("Not Found", e.getMessage());
		}
	}

	@Test
	public void purchaseDialogShowsAssetAndCaptchaAndUnpaidBuyingFails() throws Exception
	{
		start(new IapProxyServer());
		AlertDialog dialog = purchase();
		assertTrue(dialog.isShowing());
		assertEquals("Kılıç", ((TextView) dialog.findViewById(1002)).getText().toString());
		assertEquals("Fiyat: 1,99 TL", ((TextView) dialog.findViewById(1003)).getText().toString());
		// The asset image is 32 pixels wide and the server serves it only once, while the image
		// with id 1005 is 80 pixels wide.
		assertEquals(32, bitmap(dialog, 1001).getWidth());
		assertEquals("the image is fetched once", 1, server.hits("/img/g1.png"));
		assertEquals(80, bitmap(dialog, 1005).getWidth());

		((EditText) dialog.findViewById(1008)).setText(server.lastCaptcha());
		// The neutral button submits the purchase, which the plain server refuses.
		press(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(asList("error Ödeme alınamadı"), events);
	}

	@Test
	public void paidPurchaseSucceedsThenLogsTheActivation() throws Exception
	{
		start(new PayingServer());
		AlertDialog dialog = purchase();
		((EditText) dialog.findViewById(1008)).setText(server.lastCaptcha());
		press(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(asList("success"), events);
		// Success is reported before any activation is logged.
		assertTrue(server.activations().isEmpty());

		// The activation follows only from the positive button of the dialog shown after success.
		press((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// The activation reaches the server from another thread, so this polls up to 100 times
		// every 50 ms, about 5 seconds in all.
		for (int i = 0; i < 100 && server.activations().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(asList("g1"), server.activations());
	}

	@Test
	public void refreshLoadsANewCaptchaAndCancelBuysNothing() throws Exception
	{
		start(new PayingServer());
		AlertDialog dialog = purchase();
		Bitmap shown = bitmap(dialog, 1005);
		dialog.findViewById(1006).performClick();
		// Clicking view 1006 replaces the bitmap of view 1005 with a new one.
		assertNotSame(shown, bitmap(dialog, 1005));
		// Two captcha fetches: one when the dialog opened and one for the refresh.
		assertEquals(2, server.hits("/SDKProxyServer/InAppPurchase/GetCaptcha"));

		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(asList("cancel"), events);
		// Cancelling sends no buy request at all.
		assertEquals(0, server.hits("/SDKProxyServer/InAppPurchase/BuyAsset"));
	}

	@Test
	public void failedCaptchaLoadsReportErrors() throws Exception
	{
		start(new IapProxyServer());
		AlertDialog dialog = purchase();
		// Fetched while the server is still up, so the later startPurchase has an asset to use.
		AssetInfo asset = manager.getAssetInfo("app1", "g1");
		server.stop();
		dialog.findViewById(1006).performClick();
		// A refresh with the server down gives one error but leaves the dialog open.
		assertEquals(1, events.size());
		assertTrue(dialog.isShowing());

		manager.startPurchase(asset, activity, listener);
		shadowOf(getMainLooper()).idle();
		assertEquals(2, events.size());
		assertTrue(events.get(1).startsWith("error "));
		// Starting a purchase with the server down gives a second error and shows no dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void disposeClosesTheClient() throws Exception
	{
		start(new IapProxyServer());
		manager.getAssetsList("app1");
		manager.dispose();
		// A second dispose must not throw.
		manager.dispose();
		try {
			manager.getAssetsList("app1");
			fail();
		} catch (RuntimeException expected) {
		}
		// After dispose, getInstance hands out a manager that works again.
		assertEquals(2, PurchaseManager.getInstance().getAssetsList("app1").length);
		// Two hits on the list path: one from each successful call, and none from the call that
		// failed after dispose.
		assertEquals(2, server.hits("/SDKProxyServer/InAppPurchase/GetAssetsList"));
	}
}
