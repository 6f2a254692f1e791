/*
 * Drives SDK jobs against the local server: purchases, earn recovery, launch work, cancellation,
 * the config and rewards page, and package removal. Purchases are answered as paid until a test
 * switches them. Callbacks push outcomes into a bounded queue, and nextOutcome takes them one at a
 * time, waiting up to 30 seconds each. Work that finishes on background threads without a callback
 * is checked by polling: rows, the launch time and usage counts are re-read every 100 ms for
 * several seconds before the final assertion.
 */
package com.beltetor.sdk.test.comm;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltetor.sdk.GetJarManager;
import com.beltetor.sdk.GetJarPage;
import com.beltetor.sdk.Product;
import com.beltetor.sdk.comm.CallbackInterface;
import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.comm.GetJarConfig;
import com.beltetor.sdk.comm.RequestCancelledException;
import com.beltetor.sdk.comm.RequestResult;
import com.beltetor.sdk.comm.ServiceRequestRunnable;
import com.beltetor.sdk.comm.ServicesException;
import com.beltetor.sdk.comm.TransactionManager;
import com.beltetor.sdk.comm.UserServiceProxy;
import com.beltetor.sdk.comm.persistence.DBTransactions;
import com.beltetor.sdk.data.metadata.PackageMonitor;
import com.beltetor.sdk.response.CloseResponse;
import com.beltetor.sdk.response.PurchaseSucceededResponse;
import com.beltetor.sdk.rewards.DBAdapterAppData;
import com.beltetor.sdk.rewards.GetJarWebViewActivity;
import com.beltetor.sdk.stub.Billing;
import com.beltetor.sdk.stub.SdkServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK jobs that its other tests leave unchecked.
 */
public class TestSdkJobs extends AsyncTestBase {
	/** Each callback puts its outcome (a RequestResult or an Exception) here. */
	private final BlockingQueue<Object> _outcomes = new ArrayBlockingQueue<Object>(10);
	/**
	 * A success with no result still enqueues a marker string, so nextOutcome does not time out.
	 * Retries enqueue nothing, so only final outcomes reach the queue.
	 */
	private final CallbackInterface _callbacks = new CallbackInterface() {
		public void serviceRequestSucceeded(RequestResult result, String requestId, CommContext commContext) {
			_outcomes.add(result == null ? "no result" : result);
		}

		public void serviceRequestFailed(Exception exception, String requestId, CommContext commContext) {
			_outcomes.add(exception);
		}

		public void serviceRequestRetry(Exception failure, String requestId, CommContext commContext, int attemptNumber) {
		}
	};

	private Object nextOutcome() throws InterruptedException {
		// poll returns null after 30 seconds, which fails the test with "no callback" instead of
		// hanging.
		Object outcome = _outcomes.poll(30, TimeUnit.SECONDS);
		assertNotNull("no callback", outcome);
		return outcome;
	}

	public void testPurchasePaidAndUnpaid() throws Exception {
		CommContext context = getCommContextForTesting();
		TransactionManager manager = new TransactionManager(getContext());
		// The first purchase is paid: it must succeed, leave a purchase-succeeded response on the
		// context and add one history entry.
		manager.startPurchaseTransaction("paid-1", context, _callbacks, "sword", "Sword", "Sharp", 10, new HashMap<String, String>());
		assertTrue(nextOutcome() instanceof RequestResult);
		assertEquals(PurchaseSucceededResponse.class, context.getResponse().getClass());
		assertEquals(1, GetJarManager.getPurchaseHistory(getContext()).size());

		// Switches the shared server to unpaid for the rest of this test; setUp sets it back to
		// paid for the next one.
		Billing.set(false);
		manager.startPurchaseTransaction("unpaid-1", context, _callbacks, "shield", "Shield", "Round", 10, new HashMap<String, String>());
		Object outcome = nextOutcome();
		assertTrue(outcome instanceof ServicesException);
		// The failure carries the server's result, whose JSON must mention sufficient funds.
		assertTrue(((ServicesException) outcome).getRequestResult().getResponseJson().toString().contains("sufficient funds"));
		// the row goes once the callback has returned
		DBTransactions transactions = new DBTransactions(getContext());
		// Polls up to 50 times at 100 ms, about 5 seconds, because the row is removed only after
		// the callback returns.
		for (int i = 0; i < 50 && transactions.checkForRecord("unpaid-1"); i++) {
			Thread.sleep(100);
		}
		assertFalse(transactions.checkForRecord("unpaid-1"));
		// Still one history entry: the unpaid purchase adds none.
		assertEquals(1, GetJarManager.getPurchaseHistory(getContext()).size());
	}

	public void testRecoveryLeavesAStartedTransactionToItsCaller() throws Exception {
		final CommContext context = getCommContextForTesting();
		final TransactionManager manager = new TransactionManager(getContext());
		// an earn done before a restart whose caller never heard it: the next start reports it first, and the
		// launch work's recovery runs while it does
		DBTransactions transactions = new DBTransactions(getContext());
		// An earn stored as done but never reported stands for one that finished before a restart.
		transactions.insertEarnTransaction("done-1", "{}");
		transactions.updateEarnTransaction("done-1", DBTransactions.EarnState.DONE);
		// Busy-waits until the clock passes the next millisecond, so the new transaction's stored
		// time is strictly later than the done one's.
		for (long stored = System.currentTimeMillis() + 1; System.currentTimeMillis() <= stored; ) {
			// the new transaction is stored after it
		}
		manager.startEarnTransaction("earn-1", context, new CallbackInterface() {
			public void serviceRequestSucceeded(RequestResult result, String requestId, CommContext commContext) {
				// The recovered done-1 is reported through this same callback, and recovery is
				// started from inside that call, so it runs while the start is still delivering
				// results.
				if (requestId.equals("done-1")) {
					manager.recoverOrphanedTransactions(context);
				} else {
					_outcomes.add(requestId);
				}
			}

			public void serviceRequestFailed(Exception exception, String requestId, CommContext commContext) {
				_outcomes.add(exception);
			}

			public void serviceRequestRetry(Exception failure, String requestId, CommContext commContext, int attemptNumber) {
			}
		}, "APP_ID", "com.example.app", new HashMap<String, String>(), new HashMap<String, String>());
		// The new earn must still reach its own caller instead of being taken over by the
		// recovery.
		assertEquals("earn-1", nextOutcome());
	}

	public void testLaunchWorkRecordsLaunchTime() throws Exception {
		// Expects a fresh store, so no launch time has been written yet.
		assertEquals(0L, GetJarManager.getLastLaunchTimeStamp(getContext()));
		// The last argument is true here, while getCommContextForTesting passes false.
		CommManager.createContext("YOUR_APPLICATION_KEY", getContext(), new LoggingResultReceiver(), true);
		// Polls up to about 5 seconds for the background work to write a time.
		for (int i = 0; i < 50 && GetJarManager.getLastLaunchTimeStamp(getContext()) == 0L; i++) {
			Thread.sleep(100);
		}
		assertTrue(GetJarManager.getLastLaunchTimeStamp(getContext()) > 0L);
	}

	public void testCancelWhileRetrying() throws Exception {
		CommContext context = getCommContextForTesting();
		// The user device is set up before the base URL is pointed at a dead port below.
		context.waitForUserDevice();
		String baseUrl = System.getProperty("beltetor.sdk.base_url");
		// cancelled while queued, before a worker runs it: nothing is sent
		ServiceRequestRunnable queued = new ServiceRequestRunnable(baseUrl, "POST", null, "queued-1", context, UserServiceProxy.getInstance(), _callbacks);
		queued.cancelRequest();
		// run on this thread must hand the cancellation to the failure callback.
		queued.run();
		assertTrue(nextOutcome() instanceof RequestCancelledException);
		// nothing listens on port 9 of this machine: the request is retried every 2 s
		System.setProperty("beltetor.sdk.base_url", "http://127.0.0.1:9/");
		try {
			String requestId = UserServiceProxy.getInstance().ensureUserDevice(context, _callbacks);
			// Half a second lets the first attempt fail so a retry is pending when the cancel
			// arrives.
			Thread.sleep(500);
			GetJarManager.cancelRequest(requestId);
			assertTrue(nextOutcome() instanceof RequestCancelledException);
		} finally {
			// Restored even when an assertion fails, because the system property is shared by the
			// whole process.
			System.setProperty("beltetor.sdk.base_url", baseUrl);
		}
	}

	public void testConfigAndRewardsPage() throws Exception {
		CommContext context = getCommContextForTesting();
		String pageUrl = GetJarConfig.getInstance(context, true).getDirective("webview.default_url", null);
		// The served config must point the default page at rewards/page; the URL is the failure
		// message.
		assertTrue(pageUrl, pageUrl.endsWith("rewards/page"));

		LoggingResultReceiver receiver = new LoggingResultReceiver();
		GetJarPage page = new GetJarPage(GetJarManager.createContext("YOUR_APPLICATION_KEY", getContext(), receiver));
		page.setProducts(Arrays.asList(new Product("id1", "Fish", "Health", 1L)));
		page.showPage();
		// Robolectric records the started Activity instead of launching it, and the recorded
		// intent builds it on the next line.
		Intent intent = shadowOf((Application) getContext()).getNextStartedActivity();
		ActivityController<GetJarWebViewActivity> controller = Robolectric.buildActivity(GetJarWebViewActivity.class, intent).setup();
		WebView webView = (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		String loaded = null;
		// Loads are driven by the main looper, so each pass idles it; up to 100 passes of 100 ms.
		for (int i = 0; i < 100 && loaded == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			loaded = shadowOf(webView).getLastLoadedUrl();
		}
		// The loaded URL must carry the products and an authorization override whose value starts
		// with tok-.
		assertTrue(loaded, loaded.startsWith(pageUrl + "?products=") && loaded.contains("Fish") && loaded.contains("override.header.Authorization=tok-"));
		controller.pause().stop().destroy();
		// Destroying the page leaves a close response on the context named by the intent's context
		// id.
		assertEquals(CloseResponse.class, CommManager.retrieveContext(intent.getStringExtra("getjarContextId")).getResponse().getClass());
	}

	public void testPackageMonitorReportsRemoval() throws Exception {
		getCommContextForTesting().waitForUserDevice();
		// The usage count before the removal, compared with the count afterwards.
		int reported = SdkServer.start().getUsageEvents();
		// Calls the receiver directly with a package-removed intent instead of sending a
		// broadcast.
		new PackageMonitor().onReceive(getContext(), new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.removed")));
		DBAdapterAppData appData = new DBAdapterAppData(getContext());
		// Waits up to about 10 seconds for the unsynced rows to clear.
		for (int i = 0; i < 100 && appData.appDataLoadUnsynced().size() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, appData.appDataLoadUnsynced().size());
		assertTrue(SdkServer.start().getUsageEvents() > reported);
	}
}
