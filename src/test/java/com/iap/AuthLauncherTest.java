/*
 * Drives AuthLauncher's account dialogs against a local IapProxyServer named by the iap.server
 * system property. Each launcher call opens a dialog whose web view loads an account page. page()
 * checks which page and query were loaded. submit() sends the form fields straight to the server,
 * reads the redirect it answers with, and gives that URL to the web view client as though the page
 * had navigated there. The listener records each outcome as a string, so a test can compare the
 * whole order of success, failure and cancel calls, and the stored account data is checked in the
 * app's private preferences.
 */
package com.iap;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iap.listener.AuthListener;
import com.iap.purchase.AuthLauncher;
import com.iap.stub.IapProxyServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AuthLauncherTest
{
	/**
	 * The query every account page URL is expected to carry for app id "app1".
	 */
	private static final String QUERY = "?sender_client=android&app_id=app1&client_version_num=2.0";
	private IapProxyServer server;
	private Activity activity;
	private final AuthLauncher auth = new AuthLauncher();
	private final List<String> events = new ArrayList<>();
	private final AuthListener listener = new AuthListener() {
		// Records the "user" field of the response, so a success shows which account it was for.
		public void onSuccess(JSONObject response) { events.add("success " + response.optString("user")); }
		public void onFailure() { events.add("failure"); }
		public void onCancel() { events.add("cancel"); }
	};

	@Before
	public void setUp() throws Exception
	{
		server = new IapProxyServer();
		System.setProperty("iap.server", server.base());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown()
	{
		server.stop();
		System.clearProperty("iap.server");
	}

	/** The web view of the dialog just opened, checked to show the given account page. */
	private WebView page(String page)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The web view is expected to be the first child of the dialog's content view.
		WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.base() + "/SDKProxyServer/AccountID/" + page + QUERY, shadowOf(web).getLastLoadedUrl());
		return web;
	}

	/** Sends the page's form as a browser would and hands the page it leads to to the dialog. */
	private void submit(WebView web, String fields) throws Exception
	{
		// The fields are appended with "&" because the loaded URL already carries the QUERY
		// string.
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl() + "&" + fields).openConnection();
		// Redirects are not followed, so the Location header can be read and passed on.
		c.setInstanceFollowRedirects(false);
		String next = c.getHeaderField("Location");
		c.disconnect();
		// shouldOverrideUrlLoading must return true, meaning the client handles the server's
		// redirect URL itself rather than loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
	}

	@Test
	public void accountPagesReportTheAccountAndClearStoredDataForgetsIt() throws Exception
	{
		auth.signUp(activity, "app1", listener);
		submit(page("signup"), "user=ali&pass=s1");
		auth.login(activity, "app1", listener);
		submit(page("login"), "user=ali&pass=s1");
		// After the login page's redirect, the dialog is closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(asList("success ali", "success ali"), events);

		SharedPreferences stored = activity.getSharedPreferences("turkcellsdk-secure-area", Context.MODE_PRIVATE);
		// The account is stored under the key "account" as JSON holding a token.
		assertTrue(new JSONObject(stored.getString("account", "{}")).has("token"));
		auth.clearStoredData(activity);
		// clearStoredData leaves the preference file with no entries at all.
		assertTrue(stored.getAll().isEmpty());
	}

	@Test
	public void refusedOrUnloadedPagesFailAndBackCancels() throws Exception
	{
		auth.resetPassword(activity, "app1", listener);
		// A reset for an unknown user gives the first failure.
		submit(page("resetPW"), "user=nobody");

		auth.changePassword(activity, "app1", listener);
		WebView web = page("changePW");
		// A load error on the change page closes the dialog and gives the second failure.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		auth.login(activity, "app1", listener);
		page("login");
		ShadowDialog.getLatestDialog().onBackPressed();
		// The cancel callback arrives only after the main looper runs, so the looper is idled
		// before the events are checked.
		shadowOf(getMainLooper()).idle();
		assertEquals(asList("failure", "failure", "cancel"), events);
		// Neither failure nor cancel leaves anything stored.
		assertTrue(activity.getSharedPreferences("turkcellsdk-secure-area", Context.MODE_PRIVATE).getAll().isEmpty());
	}
}
