/*
 * Instrumentation tests that launch the web-view activity and reach its private dialogs, web view
 * and JavaScript interface through reflection. setUp stores a token in shared preferences, creates
 * a comm context and its config, and starts the activity with an intent carrying that context's id
 * and a one-product list. The tests then check that dialogs show and hide, load a URL from both
 * the UI thread and a background thread, and reload the view through the JavaScript interface,
 * several times in some cases. Work done on other threads reports back through the volatile
 * threadDone and threadFailure fields, which the test thread polls or checks and then rethrows.
 * Methods whose names start with "ignore" are not collected by JUnit 3, which runs only public
 * void methods whose names begin with "test".
 */
package com.beltetor.sdk.test;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.test.ActivityInstrumentationTestCase2;
import android.util.Log;
import android.webkit.WebView;

import com.beltetor.sdk.GetJarContext;
import com.beltetor.sdk.GetJarManager;
import com.beltetor.sdk.GetJarPage;
import com.beltetor.sdk.Product;
import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.comm.GetJarConfig;
import com.beltetor.sdk.rewards.GetJarJavaScriptInterface;
import com.beltetor.sdk.rewards.GetJarWebViewActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import junit.framework.Assert;

import static org.robolectric.Shadows.shadowOf;

/**
 * setUp calls setActivityIntent before the first getActivity, so every test starts with the
 * activity already launched from that intent.
 */
public class TestWebView extends ActivityInstrumentationTestCase2<GetJarWebViewActivity> {
	/**
	 * Created in setUp. Its id goes into the launch intent, and the JavaScript-interface tests
	 * block on its authorization, user-access and user-device waits.
	 */
	private CommContext _commContext = null;
	/**
	 * Set at the end of setUp; every reflective call and field read targets this instance.
	 */
	GetJarWebViewActivity _activity = null;
	/**
	 * Written by the worker thread and polled by the test thread; volatile makes that write
	 * visible to the polling loop.
	 */
	volatile boolean threadDone = false;
	/** The first failure of a call made on another thread, thrown again by the test thread. */
	volatile Throwable threadFailure = null;

	public TestWebView() {
		// The package string and activity class tell the base class which activity getActivity
		// launches.
		super("com.beltetor.sdk.rewards", GetJarWebViewActivity.class);
	}

	/**
	 * Bring the Application to the foreground
	 */
	private void bringActivityToFront() {
		// The following code snippet will bring your app to the foreground
		Intent intent = new Intent(getInstrumentation().getContext(),
				GetJarWebViewActivity.class);
		// REORDER_TO_FRONT reuses an existing instance instead of creating one. NEW_TASK is
		// required because startActivity is called on the instrumentation context rather than an
		// activity. SINGLE_TOP avoids a new instance when the activity is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getInstrumentation().getContext().startActivity(intent);
	}

	/**
	 * Sends the WebView Activity to the back
	 */
	private void sendActivityToBack() {
		// This is used to move the WebView Activity to the back.
		_activity.moveTaskToBack(true);
	}

	@SuppressWarnings("unused")
	public void ignoreTestGetJarPageZeroCost() throws Throwable {
		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");
		final String applicationKey = "<APPLICATION_KEY>";

		// The context is built on the activity under test; results from the SDK arrive at the
		// receiver below.
		GetJarContext mGetJarContext = GetJarManager.createContext(
				applicationKey, this.getActivity(), new ResultReceiver(null) {
					// Logs the class name of each bundle value; a null value under any key would
					// make getClass throw inside the callback.
					@Override
					protected void onReceiveResult(int resultCode,
							Bundle resultData) {
						// Log the class of each value
						for (String key : resultData.keySet())
							Log.d("GetJar SDK", String.format(
									"Callback from the GetJar SDK [%1$s]",
									resultData.get(key).getClass().getName()));
					}

				});

		GetJarPage mGetJarPage = new GetJarPage(mGetJarContext);

		// Every product here has 0L as its last constructor argument, which is the zero case this
		// method exercises.
		HashSet<Product> productList = new HashSet<Product>();
		productList.add(new Product("id1", "Fish", "Increase your health", 0L));
		productList.add(new Product("id2", "Spray-on Repellant",
				"Get rid of killer whales", 0L));
		productList.add(new Product("id3", "Helmet", "Protect your head", 0L));

		mGetJarPage.setProducts(productList);

		mGetJarPage.showPage();
		// Keeps the test alive two seconds so showPage has time to act before the method returns.
		Thread.sleep(2000);
	}

	public void ignoreTestWebViewDialogWithCancel() throws Throwable {
		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		Method showWaitDialogMethod = null;

		// Looks up the one-argument overload, which is then invoked with a random UUID string.
		showWaitDialogMethod = GetJarWebViewActivity.class
				.getDeclaredMethod("waitDialogShow", String.class);

		showWaitDialogMethod.setAccessible(true);

		showWaitDialogMethod.invoke(_activity,
				UUID.randomUUID().toString());

		// Keeps the test alive ten seconds with the dialog up.
		Thread.sleep(10000);
	}

	public void ignoreTestWebViewDialogs() throws Throwable {
		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		Method showWaitDialogMethod = null;
		Method hideWaitDialogMethod = null;
		Method showUnableToDownloadDialog = null;
		Method hideUnableToDownloadDialog = null;

		// getDeclaredMethod throws NoSuchMethodException if a method is renamed, which fails the
		// test before anything is shown.
		showWaitDialogMethod = GetJarWebViewActivity.class
				.getDeclaredMethod("waitDialogShow");
		hideWaitDialogMethod = GetJarWebViewActivity.class
				.getDeclaredMethod("waitDialogHide");
		showUnableToDownloadDialog = GetJarWebViewActivity.class
				.getDeclaredMethod("unableToDownloadDialogShow");
		hideUnableToDownloadDialog = GetJarWebViewActivity.class
				.getDeclaredMethod("unableToDownloadDialogHide");

		showWaitDialogMethod.setAccessible(true);
		hideWaitDialogMethod.setAccessible(true);
		showUnableToDownloadDialog.setAccessible(true);
		hideUnableToDownloadDialog.setAccessible(true);

		// The field names must match the private fields exactly; setAccessible is what allows get
		// on them.
		Field waitDialog = GetJarWebViewActivity.class.getDeclaredField(
				"_pleaseWaitDialog");
		Field unableToDownloadDialog = GetJarWebViewActivity.class.getDeclaredField(
				"_unableToDownloadDialog");
		waitDialog.setAccessible(true);
		unableToDownloadDialog.setAccessible(true);

		// The Activity is brought to the foreground first so that its
		// dialogs can show.
		bringActivityToFront();
		// The fixed pauses here and below are the only synchronisation between each reflective
		// call and the asserts that follow it.
		Thread.sleep(2000);

		showWaitDialogMethod.invoke(_activity);
		Thread.sleep(1000);
		// The dialog is read after show, and the same reference is checked after hide. The test
		// therefore expects hide to dismiss this instance, not swap it for another.
		Object dialog = waitDialog.get(_activity);
		assertNotNull(dialog);
		assertTrue(((Dialog) dialog).isShowing());

		hideWaitDialogMethod.invoke(_activity);
		Thread.sleep(1000);
		assertTrue(!((Dialog) dialog).isShowing());

		showUnableToDownloadDialog.invoke(_activity);
		Thread.sleep(1000);
		Object unableToDownload = unableToDownloadDialog.get(_activity);
		assertNotNull(unableToDownload);
		assertTrue(((Dialog) unableToDownload).isShowing());

		hideUnableToDownloadDialog.invoke(_activity);
		Thread.sleep(1000);
		assertTrue(!((Dialog) unableToDownload).isShowing());

		// The anonymous Runnable can only capture final or effectively final locals. The Method
		// locals are assigned twice (null, then the lookup), so they are not effectively final and
		// need these copies.
		final Method show = showWaitDialogMethod;
		final Method hide = hideWaitDialogMethod;
		final Method showUnableToDownload = showUnableToDownloadDialog;
		final Method hideUnableToDownload = hideUnableToDownloadDialog;
		final Field pleaseWaitDialog = waitDialog;
		final Field unableToDownloadDialogField = unableToDownloadDialog;
		final GetJarWebViewActivity activity = _activity;
		// Reset before starting the worker so that the wait loop below waits for this run.
		threadDone = false;
		// Now, let's execute the same set of calls off the main thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					show.invoke(activity);
					Thread.sleep(1000);
					Object dialog = pleaseWaitDialog.get(_activity);
					assertNotNull(dialog);
					assertTrue(((Dialog) dialog).isShowing());
					hide.invoke(activity);
					Thread.sleep(1000);
					assertTrue(!((Dialog) dialog).isShowing());
					showUnableToDownload.invoke(activity);
					Thread.sleep(1000);
					Object unableToDownload = unableToDownloadDialogField
							.get(_activity);
					assertNotNull(unableToDownload);
					assertTrue(((Dialog) unableToDownload).isShowing());
					hideUnableToDownload.invoke(activity);
					Thread.sleep(1000);
					assertTrue(!((Dialog) unableToDownload).isShowing());
				} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException
						| InterruptedException | Error e) {
					threadFailure = e;
				} finally {
					// The finally block runs even when an assert throws an Error, so the wait loop
					// always ends.
					threadDone = true;
				}
			}
		}).start();
		// Polls every 200 ms until the worker's finally block sets the flag.
		while (!threadDone)
			Thread.sleep(200);
		// Rethrowing on the test thread is what lets JUnit report the worker's failure.
		if (threadFailure != null)
			throw threadFailure;

		// Send the Activity to the back, then check that its dialogs
		// don't show
		sendActivityToBack();
		// Once the task is in the background, the same show calls are expected to leave each
		// dialog not showing.
		Thread.sleep(200);

		showWaitDialogMethod.invoke(_activity);
		Thread.sleep(500);
		Object dialog2 = waitDialog.get(_activity);
		assertNotNull(dialog2);
		// The field is non-null, but the dialog must not be showing, because the activity is no
		// longer in front.
		assertTrue(!((Dialog) dialog2).isShowing());
		hideWaitDialogMethod.invoke(_activity);
		Thread.sleep(500);
		assertTrue(!((Dialog) dialog2).isShowing());

		showUnableToDownloadDialog.invoke(_activity);
		Thread.sleep(500);
		Object unableToDownload2 = unableToDownloadDialog.get(_activity);
		assertNotNull(unableToDownload2);
		assertTrue(!((Dialog) unableToDownload2).isShowing());
		hideUnableToDownloadDialog.invoke(_activity);
		Thread.sleep(500);
		assertTrue(!((Dialog) unableToDownload2).isShowing());
	}

	@Override
	protected void setUp() throws Exception {
		// The base class setup runs before any preferences, context or intent are prepared.
		super.setUp();
		// This is the shared pref where we'll store the token
		getInstrumentation()
				.getContext()
				.getSharedPreferences("GetJarClientPrefs",
						Context.MODE_PRIVATE).edit()
				.putString("Token", "<TEST_APPLICATION_KEY>").commit();

		// Create a CommContext; its id is passed to the
		// GetJarWebViewActivity.
		_commContext = CommManager.createContext(
				"<TEST_APPLICATION_KEY>", this
						.getInstrumentation().getContext(),
				new ResultReceiver(null) {
					// Same logging callback as the page test: one debug line per value's class.
					@Override
					protected void onReceiveResult(int resultCode,
							Bundle resultData) {
						// Log the class of each value
						for (String key : resultData.keySet())
							Log.d("GetJar SDK", String.format(
									"Callback from the GetJar SDK [%1$s]",
									resultData.get(key).getClass().getName()));
					}
				}, false);
		// The id is the only link between this test's comm context and the activity; it travels as
		// an intent extra.
		String getjarContextId = _commContext.getCommContextId();
		// Initialize the SDK configuration in the Test Environment
		GetJarConfig.getInstance(_commContext, false);
		// Creates the product list.
		ArrayList<Product> productList = new ArrayList<Product>(1);
		// The list is sized for exactly this one product, whose last constructor argument is 10.
		productList.add(new Product("test_app_id", "test_product_name",
				"test_product_description", 10));
		// Creates the Intent to launch the GetJarWebViewActivity context with
		// the right getjarContextId and productList
		Intent intent = new Intent(this.getInstrumentation().getContext(),
				GetJarWebViewActivity.class);
		// The extra keys are plain strings, so renaming one on either side is not caught at
		// compile time.
		intent.putExtra("getjarContextId", getjarContextId);
		// putParcelableArrayListExtra only accepts lists of Parcelable, so Product must implement
		// it for this to compile.
		intent.putParcelableArrayListExtra("productList", new ArrayList<Product>(
				productList));
		// This must come before the first getActivity call; after launch, getActivity returns the
		// same instance and ignores later intents.
		setActivityIntent(intent);
		// Initiate the GetJarWebViewActivity
		_activity = this.getActivity();
		System.out.println("\r\n#####################################################");
	}

	public void testFailurePageLoading() throws Throwable {
		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");
		Field webViewField = GetJarWebViewActivity.class
				.getDeclaredField("mWebView");
		webViewField.setAccessible(true);
	}

	public void testLoadUrlInWebView() throws Throwable {
		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		Field webViewField = GetJarWebViewActivity.class
				.getDeclaredField("mWebView");
		webViewField.setAccessible(true);

		// The web view is read from the private field, so it is whatever instance the activity
		// built during launch.
		WebView webView = (WebView) webViewField.get(_activity);

		// Final copies for capture by both anonymous runnables below.
		final WebView view = webView;
		final GetJarWebViewActivity activity = _activity;
		// The first call runs loadUrlInWebView on the UI thread. The second call repeats it from a
		// background thread to exercise the off-main-thread path.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			// Any exception, including an InvocationTargetException wrapping one thrown by
			// loadUrlInWebView, is kept for the test thread to rethrow.
			@Override
			public void run() {
				try {

					Method loadUrlInWebView = GetJarWebViewActivity.class
							.getDeclaredMethod("loadUrlInWebView",
									WebView.class, String.class);
					loadUrlInWebView.setAccessible(true);
					loadUrlInWebView.invoke(activity, view,
							"http://www.google.com");
				} catch (Exception e) {
					threadFailure = e;
				}
			}
		});

		// A pause before the background call starts; the posted runnable runs when the UI thread
		// idles below.
		Thread.sleep(2000);

		// The second call runs on a plain background thread, with the same view and URL.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Method loadUrlInWebView = GetJarWebViewActivity.class
							.getDeclaredMethod("loadUrlInWebView",
									WebView.class, String.class);
					loadUrlInWebView.setAccessible(true);
					loadUrlInWebView.invoke(activity, view,
							"http://www.google.com");
				} catch (Exception e) {
					threadFailure = e;
				}
			}
		}).start();
		// Gives the background call time to finish before the main looper is drained.
		Thread.sleep(2000);
		// Runs what both calls posted to the UI thread.
		shadowOf(Looper.getMainLooper()).idle();
		// Both runnables assign the same field, so if both fail, the exception rethrown is
		// whichever was assigned last.
		if (threadFailure != null)
			throw threadFailure;
	}

	public void testWebViewJavaScriptInterface() throws Throwable {
		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		Field mJavaScriptInterface = GetJarWebViewActivity.class
				.getDeclaredField("mJavaScriptInterface");

		mJavaScriptInterface.setAccessible(true);

		// The interface is read from the activity's private field, so the calls below act on the
		// instance the activity created.
		GetJarJavaScriptInterface jsInterface = (GetJarJavaScriptInterface) mJavaScriptInterface
				.get(_activity);

		// Reloads with true and then with false; each call returns before the next line prints.
		jsInterface.reloadView(true);
		System.out.println("reloadView(true) finished");
		jsInterface.reloadView(false);
		System.out.println("reloadView(false) finished");
		
		// The three waits run in sequence on the test thread, and only after both reloads have
		// returned.
		_commContext.waitForAuthorization();
		_commContext.waitForUserAccess();
		_commContext.waitForUserDevice();
	}

	public void testWebViewJavaScriptInterfaceMultiReauth() throws Throwable {
		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		Field mJavaScriptInterface = GetJarWebViewActivity.class
				.getDeclaredField("mJavaScriptInterface");

		mJavaScriptInterface.setAccessible(true);

		GetJarJavaScriptInterface jsInterface = (GetJarJavaScriptInterface) mJavaScriptInterface
				.get(_activity);

		// Ten reloadView(true) calls back to back with no pause between them. The waits afterwards
		// start only once all ten have returned.
		for (int i = 0; i < 10; i++) {
			jsInterface.reloadView(true);
			System.out.println("reloadView(true) finished");
		}
		
		_commContext.waitForAuthorization();
		_commContext.waitForUserAccess();
		_commContext.waitForUserDevice();
	}

	public void testWebViewJavaScriptInterfaceMultiReload() throws Throwable {
		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		Field mJavaScriptInterface = GetJarWebViewActivity.class
				.getDeclaredField("mJavaScriptInterface");

		mJavaScriptInterface.setAccessible(true);

		GetJarJavaScriptInterface jsInterface = (GetJarJavaScriptInterface) mJavaScriptInterface
				.get(_activity);

		// Ten reloadView(false) calls in a row. No context waits follow, so the test ends as soon
		// as the last call returns.
		for (int i = 0; i < 10; i++) {
			jsInterface.reloadView(false);
			System.out.println("reloadView(false) finished");
		}
	}
}
