/*
 * Hosts every SDK screen inside one Android Activity. onCreate reads the screenType extra, builds
 * the matching SwarmBaseActivity through createScreen, attaches it and forwards each lifecycle,
 * result, key and configuration callback to it. An unknown type finishes the Activity at once, and
 * each later forward checks screen for null. onResume and onPause also register and unregister
 * this Activity with Swarm, so Swarm's dialogs and toasts attach to the foreground screen.
 */
package com.swarmconnect;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.swarmconnect.ui.UiConf;

/**
 * The one Activity every Swarm screen runs in: the "screenType" extra picks the screen, which gets
 * this Activity's lifecycle.
 */
public class SwarmMainActivity extends Activity {
	SwarmBaseActivity screen;

	/**
	 * Numbers 0 to 17 each map to one screen, and any other value returns null. Three cases use
	 * constants from Swarm, so the facade and this switch agree on them.
	 */
	static SwarmBaseActivity createScreen(int screenType) {
		switch (screenType) {
			case 0: return new SwarmDashboardScreen();
			case 1: return new AchievementsScreen();
			case Swarm.SCREEN_FACEBOOK_USERNAME: return new FacebookUsernameActivity();
			case 3: return new FriendsActivity();
			case 4: return new CreateAccountActivity();
			case 5: return new MessageInboxActivity();
			case 6: return new LostPasswordActivity();
			case 7: return new LeaderboardActivity();
			case 8: return new LeaderboardListActivity();
			case 9: return new PurchaseCoinsActivity();
			case Swarm.SCREEN_INVENTORY: return new InventoryActivity();
			case Swarm.SCREEN_LOGIN: return new LoginActivity();
			case 12: return new StoreActivity();
			case 13: return new StoreCategoryActivity();
			case 14: return new MessageThreadScreen();
			case 15: return new GuestUpgradeScreen();
			case 16: return new SettingsActivity();
			case 17: return new MoreGamesActivity();
			default: return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the screen is built, so code run during its creation reads this device's
		// density.
		UiConf.density = getResources().getDisplayMetrics().density;
		// A missing extra defaults to 0, the dashboard.
		screen = createScreen(getIntent().getIntExtra("screenType", 0));
		if (screen == null) {
			finish();
			return;
		}
		// Attached before the screen's onCreate, so the screen already has its host during
		// creation.
		screen.setParent(this);
		screen.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Swarm.setActive(this);
		if (screen != null) {
			screen.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (screen != null) {
			screen.onPause();
		}
		// Cleared after the screen's own onPause, and only if Swarm still points at this Activity.
		Swarm.setInactive(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (screen != null) {
			screen.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (screen != null) {
			screen.onDestroy();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (screen != null) {
			screen.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The screen gets the key first; Android's default handling runs only when it returns
		// false or there is no screen.
		return (screen != null && screen.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (screen != null) {
			screen.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Starts a new host Activity on top instead of swapping the screen in place, so Back returns
	 * to this one.
	 */
	public void show(int screenType) {
		Intent intent = new Intent(this, SwarmMainActivity.class);
		intent.putExtra("screenType", screenType);
		startActivity(intent);
	}
}
