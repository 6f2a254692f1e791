/*
 * Tests external login started from the create-account form. Before each test the static session
 * and appId are reset. externalLoginFromCreateAccount inits Swarm, goes from the sign-in screen to
 * the create form and clicks the external login button. The first time, a username-choosing screen
 * opens. Repeating the same login later signs straight back into the same user id, and with the
 * server stopped it ends in a failure toast.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExternalLoginTest extends SwarmTest {
	@Before
	public void forgetExternalLogin() throws Exception {
		SwarmFacebook.session = null;
		set(SwarmFacebook.class, "appId", "");
	}

	/** From the sign-in screen to a new account's form, whose external login first asks for a username. */
	SwarmMainActivity externalLoginFromCreateAccount() {
		Swarm.init(app, 1, "key", listener);
		SwarmMainActivity login = next();
		type(login, "username", "someone");
		click(login, "create");
		SwarmMainActivity create = next();
		click(create, "facebook_login");
		return create;
	}

	@Test
	public void firstExternalLoginChoosesAUsernameThenSignsIn() {
		externalLoginFromCreateAccount();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		SwarmMainActivity choose = next();
		assertTrue(choose.screen instanceof FacebookUsernameActivity);

		TextView error = view(choose, "error");
		// A two-letter username is refused with an error; "slasher" is accepted, signs in, closes
		// the screen and reports started and then in slasher.
		type(choose, "username", "ab");
		click(choose, "facebook_login");
		await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("Must be at least 3 characters", error.getText().toString());

		type(choose, "username", "slasher");
		click(choose, "facebook_login");
		await(() -> Swarm.user != null);
		assertEquals("slasher", Swarm.user.username);
		assertTrue(choose.isFinishing());
		assertEquals("[started, in slasher]", events.toString());
	}

	@Test
	public void theSameExternalLoginSignsInAgainAndAFailedOneIsReported() {
		firstExternalLoginChoosesAUsernameThenSignsIn();
		int id = Swarm.user.userId;
		Swarm.logOut();
		SwarmMainActivity create = externalLoginFromCreateAccount();
		await(() -> Swarm.user != null);
		assertEquals(id, Swarm.user.userId);
		assertTrue(create.isFinishing());

		// the service down
		Swarm.logOut();
		// With the server stopped the same path must end with the "Account creation failed" toast.
		server.stop();
		externalLoginFromCreateAccount();
		await(() -> "Account creation failed".equals(ShadowToast.getTextOfLatestToast()));
	}
}
