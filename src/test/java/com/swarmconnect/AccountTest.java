/*
 * Robolectric tests of the account settings screen, built on SwarmTest helpers that open screens
 * by number, type into and click views by id, and await conditions. upgradedAccount signs in as a
 * guest, opens screen 16 (settings) and upgrades the account through the form. It then reopens
 * settings, which is where both tests start. They check password changes against server.users,
 * logout, and the push-notification toggle.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends SwarmTest {
	static String text(SwarmMainActivity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** A guest who upgraded from the settings screen, which is then shown again. */
	SwarmMainActivity upgradedAccount() {
		// The first submit has mismatched passwords, so the form must show its confirm error and
		// keep the username error invisible; only after the confirmation is corrected does the
		// upgrade go through, keeping the guest's user id and closing the form.
		SwarmActiveUser guest = signInAsGuest();
		SwarmMainActivity settings = open(16);
		assertEquals(View.VISIBLE, view(settings, "upgrade_box").getVisibility());
		click(settings, "upgrade");
		SwarmMainActivity form = next();
		type(form, "username", "slasher");
		type(form, "password", "blade1");
		type(form, "confirm", "blade2");
		type(form, "email", "slasher@example.com");
		click(form, "create");
		TextView confirmError = view(form, "confirm_error");
		await(() -> confirmError.getVisibility() == View.VISIBLE);
		assertEquals("Passwords do not match", confirmError.getText().toString());
		assertEquals(View.INVISIBLE, view(form, "username_error").getVisibility());

		type(form, "confirm", "blade1");
		click(form, "create");
		await(() -> "slasher".equals(Swarm.user.username));
		assertEquals(guest.userId, Swarm.user.userId);
		assertTrue(form.isFinishing());
		return open(16);
	}

	@Test
	public void settingsUpgradeAGuestChangeThePasswordAndLogOut() {
		SwarmMainActivity settings = upgradedAccount();
		assertEquals("slasher", text(settings, "username"));
		assertEquals(View.GONE, view(settings, "upgrade_box").getVisibility());
		// The change succeeds because the current password matches and both new fields agree; the
		// server then stores the new password and the password box is shown again.
		click(settings, "change_pass");
		type(settings, "current_password", "blade1");
		type(settings, "new_password", "sharper");
		type(settings, "confirm_password", "sharper");
		click(settings, "set_pass");
		await(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("sharper", server.users.get(Swarm.user.userId).password);
		assertEquals(View.VISIBLE, view(settings, "password_box").getVisibility());

		// Logout clears Swarm.user, finishes the screen, reports "out" to the listener's events
		// and removes the stored auth value.
		click(settings, "logout");
		assertNull(Swarm.user);
		assertTrue(settings.isFinishing());
		assertTrue(events.contains("out"));
		assertFalse(app.getSharedPreferences("SwarmPrefs", 0).contains("auth"));
	}

	@Test
	public void aPasswordChangeIsRefusedOnAMismatchOrAWrongPasswordAndPushIsToggled() {
		SwarmMainActivity settings = upgradedAccount();
		// A mismatch and then an empty field are reported without waiting; only the wrong current
		// password needs the server, so that case is awaited and the stored password must remain
		// unchanged.
		click(settings, "change_pass");
		type(settings, "current_password", "blade1");
		type(settings, "new_password", "sharper");
		type(settings, "confirm_password", "Sharper");
		click(settings, "set_pass");
		assertEquals("New passwords do not match.", text(settings, "password_error"));
		type(settings, "confirm_password", "");
		click(settings, "set_pass");
		assertEquals("All fields are required.", text(settings, "password_error"));
		type(settings, "current_password", "wrong");
		type(settings, "confirm_password", "sharper");
		click(settings, "set_pass");
		await(() -> "Current password is incorrect".equals(text(settings, "password_error")));
		assertEquals("blade1", server.users.get(Swarm.user.userId).password);
		assertEquals(View.VISIBLE, view(settings, "set_password_box").getVisibility());

		// Unchecking push turns the local flag off at once and saves "false" under the pushEnabled
		// cloud key; a freshly opened settings screen then shows the box unchecked.
		CheckBox push = view(settings, "notifications");
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(SwarmIO.getPushEnabled(app));
		List<String> saved = new ArrayList<>();
		Swarm.user.getCloudData("pushEnabled", new SwarmActiveUser.GotCloudDataCB() {
			public void gotData(String data) { saved.add(data); }
		});
		await(() -> saved.size() == 1);
		assertEquals("false", saved.get(0));
		assertFalse(((CheckBox) view(open(16), "notifications")).isChecked());
	}
}
