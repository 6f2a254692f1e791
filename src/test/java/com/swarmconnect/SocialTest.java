package com.swarmconnect;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.swarmconnect.delegates.SwarmNotificationDelegate;
import com.swarmconnect.server.SwarmServer;

import java.util.ArrayList;
import java.util.List;

/** Other users act on the stand-in directly; their notifications reach this user through the push listener. */
abstract class SocialTest extends SwarmTest {
	SwarmServer.User user(String name) {
		return server.social.addUser(name, "secret");
	}

	SwarmServer.User me() {
		return server.users.get(Swarm.user.userId);
	}

	/** A push reaches the push listener, which fetches the waiting notifications: the n shown. */
	List<SwarmNotification> push(int n) {
		List<SwarmNotification> shown = new ArrayList<>();
		SwarmNotificationDelegate d = notification -> {
			shown.add(notification);
			return false;
		};
		Swarm.addNotificationDelegate(d);
		new SwarmPushListener().pushReceived(app, null);
		await(() -> shown.size() == n);
		Swarm.removeNotificationDelegate(d);
		return shown;
	}

	/** The row's view as the list's adapter binds it. */
	static View row(Activity a, int position) {
		ListView list = view(a, "list");
		return list.getAdapter().getView(position, null, list);
	}

	static String text(Activity a, View row, String id) {
		TextView t = row.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}
}
