/*
 * Tests achievement unlocking and the achievements screen against the fake server, with one
 * visible and one hidden achievement (last argument true). A map fetched before the unlock is
 * kept. Unlocking through that map again must report that it is not the first unlock, and the
 * user's points count the 20 only once. The screen lists only the visible achievement until it is
 * refreshed after the unlock. It then shows both, with the second row's icon made from the gold
 * trophy drawable.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.pelvevan.islash.iSlash;
import com.pelvevan.islash.online.LeaderboardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AchievementsTest extends SwarmTest {
	@Test
	public void unlockOnceAndTheScreenShowsHiddenOnesOnlyWhenUnlocked() {
		server.addAchievement(1, "First Slash", "Slash once", 10, false);
		server.addAchievement(2, "Secret", "Find it", 20, true);
		startGameAsGuest();
		await(() -> iSlash.achievements != null);
		// Fetched before the unlock, so the unlock call below goes through an achievement object
		// taken before the server recorded it.
		List<Map<Integer, SwarmAchievement>> stale = new ArrayList<>();
		SwarmAchievement.getAchievementsMap(new SwarmAchievement.GotAchievementsMapCB() {
			public void gotMap(Map<Integer, SwarmAchievement> achvs) { stale.add(achvs); }
		});
		await(() -> stale.size() == 1);

		SwarmMainActivity host = open(1);
		AchievementsScreen screen = (AchievementsScreen) host.screen;
		await(() -> screen.achievements.size() == 1);

		LeaderboardHelper.unlockAchievement(2);
		await(() -> server.achievements.get(2).unlocks.size() == 1);
		List<Boolean> again = new ArrayList<>();
		stale.get(0).get(2).unlock(new SwarmAchievement.AchievementUnlockedCB() {
			public void achievementUnlocked(boolean first) { again.add(first); }
		});
		await(() -> again.size() == 1);
		assertFalse(again.get(0));
		assertEquals(20, server.users.get(Swarm.user.userId).points);

		screen.refresh();
		await(() -> screen.achievements.size() == 2);
		ListView list = view(host, "list");
		// The second row's icon must be created from the swarm_trophy_gold drawable resource.
		ImageView icon = screen.adapter.getView(1, null, list).findViewById(screen.getResourceId("@id/achievement_icon"));
		assertEquals(host.getResources().getIdentifier("swarm_trophy_gold", "drawable", host.getPackageName()),
				shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
