package com.swarmconnect;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.swarmconnect.server.SwarmServer;

import java.util.ArrayList;
import java.util.List;

/** Other users act on the stand-in directly; pushed notifications are fetched as the push listener does. */
abstract class SocialTest extends SwarmTest {
	SwarmServer.User user(String name) {
		return server.social.addUser(name, "secret");
	}

	SwarmServer.User me() {
		return server.users.get(Swarm.user.userId);
	}

	/** GetNotificationsRequest, each made with SwarmNotification.create. */
	List<SwarmNotification> push() {
		List<SwarmNotification> made = new ArrayList<>();
		boolean[] done = {false};
		GetNotificationsRequest r = new GetNotificationsRequest();
		r.cb = new APICall.APICallback() {
			public void gotAPI(APICall c) {
				for (SwarmNotification n : ((GetNotificationsRequest) c).notifications) {
					made.add(SwarmNotification.create(n.id, n.type, n.data));
				}
				done[0] = true;
			}
		};
		r.run();
		await(() -> done[0]);
		return made;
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
