package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class AccountTest extends SwarmTest {
	@Test
	public void aGuestUpgradesToANamedAccountThatKeepsItsProgress() {
		SwarmActiveUser guest = signInAsGuest();
		guest.upgradeGuest();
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
		assertEquals("blade1", server.users.get(guest.userId).password);
		assertTrue(form.isFinishing());
		// a named account is offered no upgrade
		Swarm.user.upgradeGuest();
		assertNull(nextIntent());
	}
}
