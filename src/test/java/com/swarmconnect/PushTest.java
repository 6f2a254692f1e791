/*
 * Runs a push server beside the API server and checks the notification service. Signing in starts
 * the service, which connects and joins the users group. A pushed tray entry posts a system
 * notification, and a custom entry makes the client fetch notifications. A malformed frame makes
 * it reconnect. With push turned off, neither the boot broadcast nor a fetch does anything. Each
 * test starts the push server first; afterwards the service is destroyed, the server stopped and
 * its properties cleared.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.swarmconnect.packets.Packets;
import com.swarmconnect.server.PushServer;

import java.net.Socket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends SwarmTest {
	PushServer push;
	ServiceController<NotificationService> service;

	@Before
	public void startPush() throws Exception {
		push = PushServer.start();
	}

	@After
	public void stopPush() throws Exception {
		if (service != null) service.destroy();
		push.stop();
		System.clearProperty(PushServer.URL_PROPERTY);
		System.clearProperty(PushServer.SOCKET_PROPERTY);
	}

	/** Signs in, then runs the push service the sign-in asked for, as the device would. */
	String startService() {
		signInAsGuest();
		// The service intent comes from the sign-in itself and is driven through create and
		// startCommand. The returned client id is the key under which the push server files the
		// connection.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
		String client = SwarmIO.getClientId(app);
		await(() -> push.connected.containsKey(client));
		return client;
	}

	Socket connection(String client) {
		synchronized (push) {
			return push.connected.get(client);
		}
	}

	boolean asked(String call) {
		// Detects a service call by the "/name?" piece of a request URL logged under the library's
		// tag.
		return ShadowLog.getLogsForTag(SwarmConstants.TAG).stream().anyMatch(l -> l.msg.contains("/" + call + "?"));
	}

	@Test
	public void pushedEntriesReachTheTrayAndTheListener() throws Exception {
		String client = startService();
		await(() -> push.groups.containsKey(client));
		assertEquals("[users]", push.groups.get(client).toString());
		// Logs are cleared after sign-in, so a fetch made earlier cannot satisfy asked below.
		ShadowLog.clear();

		push.push("users", "{\"type\":\"tray\",\"data\":{\"title\":\"Sale\",\"description\":\"Half price\",\"action\":\"url\",\"url\":\"http://127.0.0.1/sale\"}}");
		push.push("users", "{\"type\":\"custom\",\"data\":\"coins\"}");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits both for the tray notification under its fixed id and for the fetch that the
		// custom entry triggers.
		await(() -> shadowOf(nm).getNotification(1283761) != null && asked("GetNotificationsRequest"));
		assertEquals("Sale", shadowOf(shadowOf(nm).getNotification(1283761)).getContentTitle().toString());
	}

	@Test
	public void aBrokenFrameDropsTheConnectionWhichIsOpenedAgain() throws Exception {
		String client = startService();
		// A NOTIFY of 600 bytes, over the 512 a frame may hold, then an empty frame.
		for (byte[] frame : new byte[][] {Arrays.copyOf(new byte[] {Packets.NOTIFY}, 600), new byte[0]}) {
			// Each frame must make the client drop its socket and connect again. This shows up as
			// a different socket stored for the same client.
			Socket first = connection(client);
			push.send(client, frame);
			await(() -> connection(client) != null && connection(client) != first);
		}
	}

	@Test
	public void withPushOffNothingIsStartedOrHandled() throws Exception {
		signInAsGuest();
		SwarmIO.disablePush();
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// An always-true condition just drains the main looper once, so the broadcast's receiver
		// has run.
		await(() -> true);
		assertNull(shadowOf(app).getNextStartedService());

		// The client is put into the group by hand, since with push off no service connected to
		// join it.
		push.groups.put(SwarmIO.getClientId(app), Arrays.asList("users"));
		push.push("users", "{\"type\":\"custom\",\"data\":\"coins\"}");
		ShadowLog.clear();
		NotificationHelper.fetchNotifications(app);
		await(() -> push.waiting.isEmpty());
		// After the pushed entry leaves the waiting queue, the sleep and one more idle give any
		// fetch time to be logged before the check that none was made.
		Thread.sleep(200);
		await(() -> true);
		assertFalse(asked("GetNotificationsRequest"));

		SwarmIO.enablePush();
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Once push is enabled again, the same boot broadcast starts the service.
		await(() -> shadowOf(app).peekNextStartedService() != null);
	}
}
