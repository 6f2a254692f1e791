package com.swarmconnect;

import android.os.Bundle;
import android.widget.ListView;

import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.ArrayList;

/**
 * Dashboard screen: a list of links to other Swarm screens plus live counts for messages,
 * achievements and friend requests.
 */
class SwarmDashboardScreen extends SwarmBaseActivity {
	/**
	 * Static, so every instance shares it. reload builds the default rows only while it is empty
	 * or was built for another user than the signed-in one.
	 */
	static ArrayList<DashboardItem> dashboardItems = new ArrayList<DashboardItem>();
	/** The user the rows were built for. */
	static SwarmActiveUser itemsUser = null;

	DashboardAdapter adapter = new DashboardAdapter(this);
	int numNewMessages = 0;
	int unlockedAchievements = 0, totalAchievements = 0;
	int numFriendRequests = 0;

	boolean hasLeaderboards = false, hasAchievements = false,
			hasStore = false; // These can be loaded while the dashboard is visible. We'll
						// process which options to show based on this.

	private int loadCount = 0; // Needs to get to 3 for the dashboard to be updated on
						// load complete. We will have 3 load complete
						// callbacks
						// for achievements, leaderboards, and store.

	// Called when a load request is complete
	final void onLoadComplete() {
		// Each of the three checks (leaderboards, achievements, store) calls this once. Links are
		// added only when the count is exactly 3.
		loadCount++;
		// If all three have completed let's sort them out
		if (loadCount == 3) {

			// Only add the links if the request succeeded with a non-empty list.
			// Each link is inserted right after the first item.

			if (hasStore)
				dashboardItems.add(1, new DashboardItem(getResourceId("@drawable/swarm_store40"), "Store", 12));

			// Every link goes in at index 1, pushing earlier inserts down, so the order reads:
			// first row, Leaderboards, Achievements, Store. The user rows are already present
			// whenever these loads run, so index 1 is valid.
			if (hasAchievements) {
				dashboardItems.add(1, new DashboardItem(getResourceId("@drawable/swarm_trophy40"), "Achievements",
						1));
			}

			if (hasLeaderboards) {
				dashboardItems.add(1, new DashboardItem(getResourceId("@drawable/swarm_leaderboards40"), "Leaderboards",
						8));
			}
			adapter.notifyDataSetChanged();

			// Make sure this spinner is turned off
			hideLoading();
		}
	}

	/**
	 * Logging in or out rebuilds the dashboard; a cancelled or failed login leaves it unchanged.
	 */
	private SwarmLoginListener loginListener = new SwarmLoginListener() {
		public void loginCanceled() {
		}

		public void loginFailed() {
		}

		public void loginStarted() {
		}

		public void userLoggedIn(SwarmActiveUser user) {
			// Load the data for the dashboard
			reload();
		}

		public void userLoggedOut() {
			// Show the dashboard without anything extra added.
			reload();
		}
	};

	/** A new user gets rows built anew, at once on a visible dashboard. */
	static void refreshDashboard() {
		dashboardItems.clear();
		if (currentActivity instanceof SwarmDashboardScreen) {
			currentActivity.refresh();
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findView can look up the list.
		setContentLayout(getResourceId("@layout/swarm_list"));
		if (!Swarm.isInitialized()) {
			// Initialize Swarm here when running inside the Swarm app itself
			if (context.getPackageName().equalsIgnoreCase("com.swarmconnect")) {
				// Only inside the com.swarmconnect package does this screen initialise Swarm
				// itself.
				Swarm.init(context, 2,
						"APP_AUTH_PLACEHOLDER", loginListener);
			}
		}
		// Checked again after the init attempt; if Swarm is still not initialised, the screen
		// closes instead of showing an empty list.
		if (Swarm.isInitialized()) {
			ListView list = (ListView) findViewById(getResourceId("@id/list"));
			list.setAdapter(adapter);
			list.setOnItemClickListener(new DashboardItemClickListener(this));
		} else {
			finish();
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * Counts are fetched on every reload for a signed-in non-guest user. The rows are built only
	 * when the shared list is empty or another user has signed in since.
	 */
	@Override
	protected void reload() {
		// Only make the calls if we are logged in
		if (Swarm.user != null && !Swarm.user.isOfflineGuest()) {
			// Fetch the number of new messages
			SwarmMessageThread.getNumNewMessages(new DashboardMessagesCallback(this));

			// Fetch unlocked achievements
			unlockedAchievements = 0;
			// The counter was zeroed just above because this callback only adds to it.
			SwarmAchievement.getAchievementsList(new DashboardUnlockedCallback(this));

			// Fetch the number of friend requests
			Swarm.user.getFriendRequests(new DashboardFriendsCallback(this));
		}

		// Create default items
		if (dashboardItems.size() == 0 || itemsUser != Swarm.user) {
			dashboardItems.clear();
			itemsUser = Swarm.user;
			loadCount = 0;
			hasLeaderboards = hasAchievements = hasStore = false;
			// When shown, this row comes first and becomes the row the links are inserted after.
			if (!SwarmBaseActivity.moreGamesHidden && Swarm.user != null) {
				dashboardItems.add(new DashboardItem(getResourceId("@drawable/swarm_games40"), "Get More Games!", 17));
			}

			// With no user there are no rows at all.
			if (Swarm.user != null) {
				dashboardItems.add(new DashboardItem(getResourceId("@drawable/swarm_messages40"), "Messages",
						5));
				dashboardItems.add(new DashboardItem(getResourceId("@drawable/swarm_friends40"), "Friends",
						3));
				dashboardItems.add(new DashboardItem(getResourceId("@drawable/swarm_settings40"), "Settings",
						16));

				// Now let's find out if we have non-empty leaderboards,
				// achievements and store listings.
				// We don't load these links unless there are actually
				// leaderboards, achievements or store listings.
				if (!Swarm.user.isOfflineGuest()) {
					// The spinner is hidden in onLoadComplete, after all three replies.
					showLoading();

					// Each of these callbacks calls onLoadComplete once, whatever it receives, so
					// loadCount reaches 3.
					SwarmLeaderboard.getLeaderboardsList(new DashboardLeaderboardsCallback(this));

					SwarmAchievement.getAchievementsList(new DashboardAchievementsCallback(this));

					SwarmStore.getStore(new DashboardStoreCallback(this));
				}
			}
		}
	}
}
