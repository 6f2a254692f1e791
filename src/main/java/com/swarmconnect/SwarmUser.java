package com.swarmconnect;

import java.io.Serializable;

/** A simple model that represents a user on Swarm.
 *	<br /><br />
 *	You can get a SwarmUser from {@link #getUser(int, GotUserCB)}. */
public class SwarmUser implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps users serialized earlier readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -4945801927959578594L;
	
	/** The user's username */
	public String username;
	/** The user's Swarm ID */
	public int userId;
	/** The user's points on swarm. */
	public int points;

	public SwarmUser() { }

	public SwarmUser(int userId)
	{
		this.userId = userId;
	}

	/**
	 * Copies the three fields, and _user must be non-null.
	 */
	protected SwarmUser(SwarmUser _user)
	{
		userId = _user.userId;
		username = _user.username;
		points = _user.points;
	}

	/** Looks up a SwarmUser by User ID or Username.
	 *	@param id The Swarm ID of the desired user.
	 *	@param username The username of the desired user.
	 *	@param cb The callback that will be given the result. */
	protected static void searchUser(final int id, final String username, final GotUserCB cb)
	{
		// Both search fields are always sent. The getUser overloads pass 0 or an empty username
		// for the field that is not used.
		final SearchUserAPI request = new SearchUserAPI();
		request.searchId = id;
		request.searchUsername = username;
		request.cb = new APICall.APICallback()
		{
			@Override
			public void gotAPI(APICall call)
			{
				final SearchUserAPI search = (SearchUserAPI)call;

				// cb is reached only from gotAPI. This callback defines no requestFailed handler,
				// so cb is not called here when the request fails.
				if(cb !=null)
					cb.gotUser(search.result);
			}
		};
		request.run();
	}
	
	/** Gets a SwarmUser from a User ID.
	 *	<br /><br />
	 *	The callback will not be given a user if the given ID is invalid, or if an error occurred.
	 *	@param id The Swarm ID of the desired user.
	 *	@param cb The callback that will be given the result. */
	public static void getUser(final int id, final GotUserCB cb )
	{
		searchUser(id, "", cb);
	}

	/** Gets a SwarmUser from a User Username.
	 *	<br /><br />
	 *	The callback will not be given a user if the given username is invalid, or if an error occurred.
	 *	@param username The username of the desired user.
	 *	@param cb The callback that will be given the result. */
	public static void getUser(final String username, final GotUserCB cb )
	{
		searchUser(0, username, cb);
	}

	/** Get the online status of this user. */
	public void getOnlineStatus(final GotUserStatusCB cb)
	{
		final OnlineStatusCall call = new OnlineStatusCall();
		// The status is looked up by this user's userId, so a user built with the no-argument
		// constructor queries id 0.
		call.id = userId;
		call.cb = new APICall.APICallback()
		{
			@Override
			public void gotAPI(APICall apiCall)
			{
				// cb is reached only on a successful response. No requestFailed handler is defined
				// here.
				if (cb != null)
				{
					final OnlineStatusCall call = (OnlineStatusCall)apiCall;
					cb.gotUserStatus(call.app, call.online);
				}
			}
		};
		call.run();
	}

	public abstract static class GotUserCB
	{
		public abstract void gotUser(SwarmUser user);
	}
	public abstract static class GotUserStatusCB
	{
		public abstract void gotUserStatus(SwarmApplication app, boolean online);
	}
}
