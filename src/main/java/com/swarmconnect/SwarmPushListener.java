/*
 * Reacts to a push by asking the server for pending notifications and passing each returned entry
 * to SwarmNotification.create to build a typed notification.
 */
package com.swarmconnect;

import android.content.Context;

public class SwarmPushListener extends PushReceiver
{
	protected static void fetchNotifications()
	{
		// Nothing is requested unless Swarm.user is set with a positive userId and Swarm.context
		// is set.
		if( Swarm.user != null && Swarm.user.userId > 0 && Swarm.context != null )
		{
			final GetNotificationsRequest request = new GetNotificationsRequest();
			request.cb = new APICall.APICallback()
			{
				@Override
				public void gotAPI(APICall call)
				{
					final GetNotificationsRequest _request = (GetNotificationsRequest)call;
					
					if(_request.notifications != null && _request.notifications.size() > 0)
					{
						for(final SwarmNotification notification : _request.notifications)
						{
							SwarmNotification.create(notification.id, notification.type, notification.data);
						}
					}
				}
			};
			request.run();
		}
	}
	
	@Override
	public void pushReceived(final Context context, final String data)
	{		
		// The push data is not read, so every push triggers the same fetch.
		fetchNotifications();
	}
}
