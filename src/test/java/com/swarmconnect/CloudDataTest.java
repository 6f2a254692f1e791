/*
 * Tests saving and reading the signed-in user's cloud data. get issues a read and waits until the
 * callback adds one more entry, which it returns. savedElsewhere writes straight into the fake
 * server's store under its lock, with a timestamp offset from now. The second test checks that the
 * newer of the local and server values wins. It also checks that reads fall back to the local copy
 * once the server stops.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.swarmconnect.server.DeviceCalls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CloudDataTest extends SwarmTest {
	final List<String> read = new ArrayList<>();

	String get(String key) {
		// n is the count before this read, so read.get(n) is this call's answer while earlier
		// answers stay in the list.
		int n = read.size();
		Swarm.user.getCloudData(key, new SwarmActiveUser.GotCloudDataCB() {
			public void gotData(String data) { read.add(data); }
		});
		await(() -> read.size() > n);
		return read.get(n);
	}

	/** Another device of the same user saves the value on the service, the given seconds from now. */
	void savedElsewhere(String key, String data, long inSeconds) {
		DeviceCalls.CloudValue v = new DeviceCalls.CloudValue();
		v.data = data;
		// Timestamps are in seconds: -60 makes the server copy a minute older than the local save,
		// 60 a minute newer.
		v.timestamp = System.currentTimeMillis() / 1000 + inSeconds;
		synchronized (server) {
			server.device.cloud.get(Swarm.user.userId).put(key, v);
		}
	}

	@Test
	public void aSavedValueIsReadBack() {
		signInAsGuest();
		boolean[] saved = {false};
		Swarm.user.saveCloudData("level", "7", new SwarmActiveUser.SaveCloudDataCB() {
			public void dataSaved() { saved[0] = true; }
		});
		await(() -> saved[0]);
		assertEquals("7", server.device.cloud.get(Swarm.user.userId).get("level").data);
		assertEquals("7", get("level"));
	}

	@Test
	public void theNewerValueWinsAndTheLocalCopyIsReadWhileTheServiceIsDown() throws Exception {
		aSavedValueIsReadBack();
		// The older server value "3" loses to the local "7" and the newer "9" wins; with the
		// server stopped "9" is still read, and a key never saved reads as null.
		savedElsewhere("level", "3", -60);
		assertEquals("7", get("level"));
		savedElsewhere("level", "9", 60);
		assertEquals("9", get("level"));

		server.stop();
		assertEquals("9", get("level"));
		assertNull(get("never saved"));
	}
}
