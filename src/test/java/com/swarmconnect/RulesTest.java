/*
 * Collects single rules of the library, one per test. A parsed reply fills the call object itself,
 * and non-object replies give null. A score sent offline is queued and sent once the server
 * answers. A rejected saved sign-in is cleared and the sign-in screen opens. The account form
 * shows errors per field, and resumed screens are listed once. The device id falls back to the
 * Android id, and a sectioned adapter's view types follow their section.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.swarmconnect.server.SwarmServer;
import com.swarmconnect.utils.DeviceUtils;
import com.swarmconnect.utils.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RulesTest extends SwarmTest {
	@Test
	public void aReplyFillsTheSameCallAndANonObjectFails() {
		GetScoresCall call = new GetScoresCall();
		call.leaderboardId = 7;
		// parseResponse returns the same instance with the JSON fields set. Fields the reply
		// lacks, such as leaderboardId 7, keep their values.
		assertSame(call, call.parseResponse("{\"pageNum\":2,\"scores\":[{\"rank\":3,\"user\":{\"username\":\"x\"}}]}"));
		assertEquals(7, call.leaderboardId);
		assertEquals(2, call.pageNum);
		assertEquals("x", call.scores.get(0).user.username);
		// A JSON array or text that is not JSON gives null.
		assertNull(call.parseResponse("[1]"));
		assertNull(call.parseResponse("<html>"));
	}

	@Test
	public void aScoreSentOfflineIsKeptAndSentWhenTheServerAnswersAgain() {
		SwarmServer.Leaderboard board = server.addLeaderboard(2, "Rounds 1-50", "INTEGER");
		signInAsGuest();
		String url = System.getProperty(SwarmServer.URL_PROPERTY);
		// The URL is switched to a failing address before submitting, so the score call fails and
		// the library goes offline.
		System.setProperty(SwarmServer.URL_PROPERTY, "http://127.0.0.1:1");
		SwarmLeaderboard l = new SwarmLeaderboard();
		l.id = 2;
		l.submitScore(42);
		await(() -> !Swarm.isOnline());
		SwarmMainActivity list = open(8);
		View banner = view(list, "offline_error");
		assertEquals(View.VISIBLE, banner.getVisibility());

		// After the saved URL is restored, refreshing the screen reaches the server again. The
		// queued score of 42 arrives, and the banner hides.
		System.setProperty(SwarmServer.URL_PROPERTY, url);
		list.screen.refresh();
		await(() -> board.scores.size() == 1);
		assertEquals(42f, board.scores.get(0).score, 0);
		assertTrue(Swarm.isOnline());
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void aRevokedSavedSignInOpensTheSignInScreen() {
		// The server knows no user 9 with this token, so the automatic sign-in in init fails. The
		// saved auth is then removed and the sign-in screen is started.
		app.getSharedPreferences("SwarmPrefs", 0).edit().putInt("userId", 9).putString("auth", "old").commit();
		Swarm.init(app, 1, "key", listener);
		await(() -> !app.getSharedPreferences("SwarmPrefs", 0).contains("auth"));
		assertEquals(Swarm.SCREEN_LOGIN, nextIntent().getIntExtra("screenType", -1));
		assertNull(Swarm.user);
	}

	@Test
	public void theAccountFormShowsEachFieldsError() {
		// The form takes its username from this static, not from a field on the form.
		CreateAccountActivity.username = "zed";
		SwarmMainActivity form = open(4);
		type(form, "password", "pw1234");
		type(form, "confirm", "other");
		type(form, "email", "nowhere");
		click(form, "create");
		TextView confirm = view(form, "confirm_error");
		await(() -> confirm.getVisibility() == View.VISIBLE);
		assertEquals("Passwords do not match", confirm.getText().toString());
		assertEquals("Invalid e-mail address", ((TextView) view(form, "email_error")).getText().toString());
		assertEquals(View.INVISIBLE, view(form, "password_error").getVisibility());
		assertNull(Swarm.user);
		assertFalse(form.isFinishing());
	}

	@Test
	public void aScreenResumedAgainIsListedOnceAndDroppedAtDestroy() {
		signInAsGuest();
		ActivityController<SwarmMainActivity> c = Robolectric.buildActivity(SwarmMainActivity.class,
				new Intent(app, SwarmMainActivity.class).putExtra("screenType", 3)).setup();
		// The stack size after setup is the baseline. Repeated pause and resume must not add this
		// screen again, and destroy removes it.
		int listed = SwarmBaseActivity.stackedActivities.size();
		c.pause().resume().pause().resume();
		assertEquals(listed, SwarmBaseActivity.stackedActivities.size());
		c.pause().stop().destroy();
		assertEquals(listed - 1, SwarmBaseActivity.stackedActivities.size());
	}

	@Test
	public void withoutThePhonePermissionTheDeviceIdIsTheAndroidId() throws Exception {
		set(DeviceUtils.class, "deviceId", null);
		// Without the phone-state permission, getDeviceId returns the Android id. The cached
		// deviceId static is cleared before and after, so no stale value leaks between tests.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", DeviceUtils.getDeviceId(app));
		set(DeviceUtils.class, "deviceId", null);
	}

	@Test
	public void aSectionsRowsKeepTheirViewTypeWhenAnEarlierSectionFills() {
		ArrayAdapter<String> first = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ArrayAdapter<String> second = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("b")));
		SeparatedListAdapter adapter = new SeparatedListAdapter(app, android.R.layout.simple_list_item_1);
		adapter.addSection("A", first);
		adapter.addSection("B", second);
		// Reads the view type of section B's row before section A gains an item. It is then
		// compared with the type at that row's new position, two rows further down, so the type
		// must follow the section rather than the row index.
		int type = adapter.getItemViewType(1);
		first.add("a");
		assertEquals(type, adapter.getItemViewType(3));
	}
}
