/*
 * Base of the tests. Before each test it starts the API server and resets the static state kept
 * between tests: user, game leaderboards, activity, online flag, login state and listeners, and
 * screen stacks. Private statics are reset through reflection. After each test it stops the server
 * and clears its URL property. Helpers drive the screens: open builds a host activity for a screen
 * type, next builds the last started activity, and await pumps the main looper while background
 * HTTP threads answer.
 */
package com.swarmconnect;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvevan.islash.iSlash;
import com.swarmconnect.delegates.SwarmLoginListener;
import com.swarmconnect.server.SwarmServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server for each test and clears the service's state kept in statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class SwarmTest {
	SwarmServer server;
	Application app;
	/**
	 * Filled by the login listener's callbacks, so tests can compare the order of events.
	 */
	final List<String> events = new ArrayList<>();
	final SwarmLoginListener listener = new SwarmLoginListener() {
		public void loginStarted() { events.add("started"); }
		public void loginCanceled() { events.add("canceled"); }
		public void userLoggedIn(SwarmActiveUser user) { events.add("in " + user.username); }
		public void userLoggedOut() { events.add("out"); }
	};

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = SwarmServer.start();
		Swarm.user = null;
		iSlash.leaderboardOne = iSlash.leaderboardTwo = iSlash.leaderboardThree = null;
		iSlash.achievements = null;
		Swarm.activity = null;
		set(Swarm.class, "online", true);
		// Login state and listeners are statics, so a sign-in from an earlier test would carry
		// over without this reset.
		SwarmLoginManager.loginState = 0;
		((Set<?>) get(SwarmLoginManager.class, "loginListeners")).clear();
		set(FacebookLoginActivity.class, "loginActive", false);
		SwarmBaseActivity.persistentActivities.clear();
		SwarmBaseActivity.stackedActivities.clear();
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty(SwarmServer.URL_PROPERTY);
	}

	static Object get(Class<?> c, String name) throws Exception {
		// Works for private fields. The static field is read with a null receiver.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper until the condition holds, while the HTTP threads answer. */
	static void await(BooleanSupplier condition) {
		// The 10-second limit fails the test instead of hanging. Each round idles the looper,
		// checks the condition, then sleeps 10 ms so other threads can deliver.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			// An interrupt ends the wait early without failing.
			try { Thread.sleep(10); } catch (InterruptedException e) { return; }
		}
	}

	Intent nextIntent() {
		// Each call removes the next queued activity start. It returns null when none is pending,
		// which tests use to show that no screen opened.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Builds the next screen that was started, through the manifest's host activity. */
	SwarmMainActivity next() {
		// setup runs the full create, start and resume cycle, so the screen's views exist on
		// return.
		return Robolectric.buildActivity(SwarmMainActivity.class, nextIntent()).setup().get();
	}

	SwarmMainActivity open(int screenType) {
		return Robolectric.buildActivity(SwarmMainActivity.class,
				new Intent(app, SwarmMainActivity.class).putExtra("screenType", screenType)).setup().get();
	}

	static <T extends View> T view(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	static void type(Activity a, String id, String text) {
		((TextView) view(a, id)).setText(text);
	}

	static void click(Activity a, String id) {
		view(a, id).performClick();
	}

	/** The game's start, then its sign-in screen's guest play. */
	SwarmActiveUser startGameAsGuest() {
		// The game activity calls init itself, and its sign-in screen is then the next started
		// activity.
		Robolectric.buildActivity(iSlash.class).setup();
		click(next(), "guest");
		await(() -> Swarm.user != null);
		return Swarm.user;
	}

	SwarmActiveUser signInAsGuest() {
		// With nothing saved, init opens the sign-in screen, whose guest button signs in. The wait
		// ends once the user is set.
		Swarm.init(app, 1, "key", listener);
		click(next(), "guest");
		await(() -> Swarm.user != null);
		return Swarm.user;
	}
}
