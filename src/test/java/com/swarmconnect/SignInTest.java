/*
 * Walks through sign-in from a first start. It covers the sign-in screen, account creation,
 * log-out with the listener's events, a taken username, empty and wrong passwords, and automatic
 * sign-in on the next start. It then checks the lost-password form and that a guest gets the same
 * user id back after logging out.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends SwarmTest {
	@Test
	public void firstStartOpensSignInThenCreatesAccountSignsInAndOut() {
		// With nothing saved, init starts the sign-in screen, which next() builds.
		Swarm.init(app, 1, "key", listener);
		SwarmMainActivity login = next();
		assertTrue(login.screen instanceof LoginActivity);
		type(login, "username", "alice");
		click(login, "create");

		SwarmMainActivity create = next();
		type(create, "password", "pw1234");
		type(create, "confirm", "pw1234");
		type(create, "email", "alice@example.com");
		click(create, "create");
		await(() -> Swarm.user != null);
		assertEquals("alice", Swarm.user.username);
		assertTrue(create.isFinishing());

		Swarm.logOut();
		assertNull(Swarm.user);
		// The listener has recorded the start, the signed-in name and the log-out, in that order.
		assertEquals("[started, in alice, out]", events.toString());

		// the same username again
		CreateAccountActivity.username = "Alice";
		// "Alice" differs from the existing "alice" only in case, and the server refuses it as
		// taken. The form then starts the sign-in screen.
		SwarmMainActivity again = open(4);
		type(again, "password", "pw1234");
		type(again, "confirm", "pw1234");
		type(again, "email", "a2@example.com");
		click(again, "create");
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Username: That username is taken", ShadowToast.getTextOfLatestToast());
		assertEquals(Swarm.SCREEN_LOGIN, nextIntent().getIntExtra("screenType", -1));

		login = open(Swarm.SCREEN_LOGIN);
		// With both fields empty, the error is shown right away and no one is signed in.
		click(login, "login");
		TextView error = view(login, "error");
		assertEquals("Please enter your username and password", error.getText().toString());
		assertNull(Swarm.user);
		type(login, "username", "alice");
		type(login, "password", "wrong");
		click(login, "login");
		await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("Invalid username or password", error.getText().toString());
		type(login, "password", "pw1234");
		click(login, "login");
		await(() -> Swarm.user != null);
		int id = Swarm.user.userId;

		// the next start signs in by itself
		Swarm.user = null;
		// Clearing the user and the login state imitates a new start. Init then uses the saved
		// auth and opens no screen.
		SwarmLoginManager.loginState = 0;
		Swarm.init(app, 1, "key", listener);
		await(() -> Swarm.user != null);
		assertEquals(id, Swarm.user.userId);
		assertNull(nextIntent());
	}

	@Test
	public void lostPasswordRefusesAnInvalidAddressAndGuestsKeepTheirAccount() {
		SwarmMainActivity lost = open(6);
		type(lost, "email", "not-an-address");
		click(lost, "submit");
		assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
		type(lost, "email", "bob@example.com");
		click(lost, "submit");
		await(() -> view(lost, "success").getVisibility() == View.VISIBLE);
		assertEquals("[bob@example.com]", server.passwordResets.toString());

		SwarmActiveUser guest = signInAsGuest();
		assertTrue(guest.isGuestAccount());
		assertFalse(guest.isOfflineGuest());
		Swarm.logOut();
		assertFalse(app.getSharedPreferences("SwarmPrefs", Context.MODE_PRIVATE).contains("auth"));
		// Log-out removes the saved auth, yet a new guest sign-in gets the same user id back.
		assertEquals(guest.userId, signInAsGuest().userId);
	}
}
