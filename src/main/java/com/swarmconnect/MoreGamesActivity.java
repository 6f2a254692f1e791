/*
 * Lists other apps fetched from the server and opens the store page for a tapped app. reload, run
 * on resume through the base class, starts an app-list call on the UI thread. Its callback copies
 * the result into apps, the list the adapter reads, and refreshes the view.
 */
package com.swarmconnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

class MoreGamesActivity extends SwarmBaseActivity
{
	MoreGamesAdapter adapter = new MoreGamesAdapter(this);

	List<SwarmApplication> apps = new ArrayList<SwarmApplication>();

	final void loadApps()
	{
		showLoading();

		AppListCall appListCall = new AppListCall();
		appListCall.cb = new APICall.APICallback()
		{
			public void gotAPI(APICall call)
			{
				AppListCall al = (AppListCall)call;

				// A null result leaves the previous list in place; the loading indicator is
				// cleared on success and on failure.
				if (al.apps != null)
				{
					// Cleared and refilled in place, because the adapter holds this activity and
					// reads this same list.
					apps.clear();
					apps.addAll(al.apps);

					adapter.notifyDataSetChanged();
				}

				hideLoading();
			}

			public void requestFailed()
			{
				hideLoading();
			}
		};
		appListCall.run();
	}

	public void onCreate(Bundle savedInstanceState)
	{
		setContentLayout(getResourceId("@layout/swarm_list"));

		final ListView list = (ListView)findViewById(getResourceId("@id/list"));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				SwarmApplication selected = adapter.getItem(position);
				if (selected != null)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens the market listing keyed by the selected app's package name.
					intent.setData(Uri.parse("market://details?id=" + selected.packageName));
					mainActivity.startActivity(intent);
				}
			}
		});

		// Base setup runs after the layout is set so it can find the shared header, footer and
		// subheader views.
		super.onCreate(savedInstanceState);

		setSubHeader(getResourceId("@drawable/swarm_games"), "Get More Games");
	}

	public void reload()
	{
		runOnUi(new Runnable() { public void run() { loadApps(); } });
	}
}
