// Stand-in for the device's launcher: the start command. Robolectric hosts the app in place of a device; this
// starts the stand-in servers the app talks to, resolves the launcher activity from the manifest, runs its
// lifecycle, lets the engine tick for a second and prints what the screen shows: the current scene and each
// visible item on it, by name, and the online service's screen if one opened over the game.
package com.pelvevan.islash;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.flurry.android.MainController;
import com.flurry.server.AnalyticsServer;
import com.pelvevan.islash.core.SceneManager;
import com.swarmconnect.server.PushServer;
import com.swarmconnect.server.SwarmServer;

import java.time.Duration;

import org.anddev.andengine.d.c_2;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		SwarmServer swarm = SwarmServer.start();
		swarm.addLeaderboard(1, "Best Round", "INTEGER");
		swarm.addLeaderboard(2, "Rounds 1-50", "INTEGER");
		swarm.addLeaderboard(3, "Rounds 51-100", "INTEGER");
		PushServer.start();
		System.setProperty(MainController.SERVER, new AnalyticsServer().url());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<?> activity = Class.forName(launch.getComponent().getClassName());
		Robolectric.buildActivity(activity.asSubclass(android.app.Activity.class), launch).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("Activity: " + activity.getName());
		System.out.println("Scene: " + SceneManager.current.getClass().getSimpleName());
		print(SceneManager.current.scene, "  ");
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) System.out.println("Over the game: " + next.getComponent().getShortClassName()
				+ ", screen " + next.getIntExtra("screenType", 0));
	}

	private static void print(c_2 entity, String indent) {
		for (c_2 child : entity.getChildren()) {
			if (!child.isVisible()) continue;
			System.out.println(indent + child.getName());
			print(child, indent + "  ");
		}
	}
}
