// Stand-in for the obfuscated outside login library (its session class): no outside service is
// reached; a login gives a fresh token valid for an hour and completes at once.
package com.c.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class f {
	private final String appId;
	private String token;
	private long expires;

	public f(String appId) {
		this.appId = appId;
	}

	/** Whether the session holds a token that has not expired. */
	public boolean a() {
		return token != null && (expires == 0 || System.currentTimeMillis() < expires);
	}

	/** The result of the login activity; this stand-in opens none. */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	public void b(String accessToken) {
		token = accessToken;
	}

	public void a(long expiresAt) {
		expires = expiresAt;
	}

	public String b() {
		return token;
	}

	public long c() {
		return expires;
	}

	public void a(Activity activity, String[] permissions, h listener) {
		a(activity, permissions, 0, listener);
	}

	public void a(Activity activity, String[] permissions, int activityCode, h listener) {
		token = appId + "-" + UUID.randomUUID();
		expires = System.currentTimeMillis() + 3600 * 1000L;
		listener.onComplete(new Bundle());
	}
}
