package com.swarmconnect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

public class SwarmActiveUser extends SwarmUser {
	public static abstract class GotInventoryCB { public abstract void gotInventory(SwarmUserInventory inv); };

	protected SwarmUserInventory inventory;

	public int numNewMessages = 0;

	public static abstract class SaveCloudDataCB { public abstract void dataSaved(); };
	public static abstract class GotCloudDataCB { public abstract void gotData(String data); };

	public SwarmActiveUser(SwarmUser copyUser) {
		super(copyUser);
	}

	public static abstract class FriendRequestCB { public abstract void requestSuccess(boolean success); };
	public static abstract class GotFriendsCB { public abstract void gotFriends(List<SwarmUser> friends, List<SwarmUser> incoming); };
	
	/**
	 * The action code is 1 to add and 2 to delete. Any nonzero statusCode counts as success.
	 */
	protected void sendFriendRequest(int userId, boolean approve, final FriendRequestCB cb) {
		FriendRequestCall frc = new FriendRequestCall();
		// 1 adds the friend, 2 deletes them
		frc.action = approve ? 1 : 2;
		frc.friendId = userId;
		frc.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall api) {
				FriendRequestCall frc = (FriendRequestCall) api;
				if (cb != null) {
					cb.requestSuccess(frc.statusCode != 0);
				}
			}
			
			@Override
			public void requestFailed() {
				if (cb != null) {
					cb.requestSuccess(false);
				}
			}
		};
		frc.run();
	}

	protected void getFriendsByStatus(GetFriendsAPI.FriendStatus status, final GotFriendsCB cb) {
		GetFriendsAPI api = new GetFriendsAPI();
		api.status = status;
		api.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall api) {
				GetFriendsAPI friendsApi = (GetFriendsAPI) api;
				// On success neither list is null, so callers can iterate at once. Only a failed
				// request passes null for both.
				if (cb != null) {
					if (friendsApi.friends == null) {
						friendsApi.friends = new ArrayList<SwarmUser>();
					}
					if (friendsApi.incomingRequests == null) {
						friendsApi.incomingRequests = new ArrayList<SwarmUser>();
					}
					cb.gotFriends(friendsApi.friends, friendsApi.incomingRequests);
				}
			}

			@Override
			public void requestFailed() {
				if (cb != null) {
					cb.gotFriends(null, null);
				}
			}
		};
		api.run();
	}

	/**
	 * Fetch the list of pending friend requests to you.
	 * 
	 * @param cb A callback to respond to the request.
	 */
	public void getFriendRequests(final GotFriendsCB cb) {
		getFriendsByStatus(GetFriendsAPI.FriendStatus.PENDING, cb);
	}

	/**
	 * Fetch the list of friends.
	 * 
	 * @param cb A callback to respond to the request.
	 */
	public void getFriends(final GotFriendsCB cb) {
		getFriendsByStatus(GetFriendsAPI.FriendStatus.ALL, cb);
	}

	public void acceptFriendRequest(int userId, final FriendRequestCB cb) {
		addFriend(userId, cb);
	}

	public void addFriend(int userId, final FriendRequestCB cb) {
		sendFriendRequest(userId, true, cb);
	}

	public void deleteFriend(int userId, final FriendRequestCB cb) {
		sendFriendRequest(userId, false, cb);
	}

	/**
	 * Mark a new cloud data value to save. On the server the data is saved to the user associated
	 * with this object instance. The data is also saved locally.
	 * @param key The key to save data against.
	 * @param data The data value to store.
	 */
	public void saveCloudData(String key, String data) {
		saveCloudData(key, data, null);
	}
	
	/**
	 * Mark a new cloud data value to save. On the server the data is saved to the user associated
	 * with this object instance. The data is also saved locally.
	 * @param key The key to save data against.
	 * @param data The data value to store.
	 * @param cb A callback to notify once the data has been set.
	 */
	public void saveCloudData(String key, String data, final SaveCloudDataCB cb) {
		// A null or empty key is ignored, and the callback is never called.
		if (key == null || key.length() < 1) {
			return;
		}

		DataStoreCall sdc = new DataStoreCall();
		sdc.key = key;
		sdc.data = data;
		sdc.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall api) {
				if (cb != null) {
					cb.dataSaved();
				}
			}
		};
		sdc.run();
		
		// The local copy is written whether or not the server call succeeds. Its timestamp is in
		// seconds and is used later by getCloudData. Keys are scoped by userId, so accounts on one
		// device do not collide.
		if (Swarm.context != null) {
			Editor e = Swarm.context.getSharedPreferences("SwarmPrefs", Context.MODE_PRIVATE).edit();
			e.putString("clouddata_" + userId + "_" + key, data);
			e.putLong("clouddata_" + userId + "_" + key + "_ts", System.currentTimeMillis() / 1000);
			e.commit();
		}
	}
	
	/**
	 * Retrieve the cloud data saved for this user in the previously defined key.
	 * 
	 * @param key The key to get data saved in.
	 * @param cb The callback to save the data to.
	 */
	public void getCloudData(final String key, final GotCloudDataCB cb) {
		if (key == null || key.length() < 1) {
			return;
		}
		
		CloudDataRequest cdr = new CloudDataRequest();
		cdr.key = key;
		cdr.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall api) {
				CloudDataRequest cdr = (CloudDataRequest) api;
				String data = cdr.data;
				
				if (Swarm.context != null) {
					SharedPreferences prefs = Swarm.context.getSharedPreferences("SwarmPrefs", Context.MODE_PRIVATE);
					// Local data wins ties. A newer server value is stored with the local clock
					// time, not the server timestamp.
					if (cdr.timestamp > prefs.getLong("clouddata_" + userId + "_" + key + "_ts", 0)) {
						// The data from the server is newer than our local data.
						Editor e = prefs.edit();
						e.putString("clouddata_" + userId + "_" + key, cdr.data);
						e.putLong("clouddata_" + userId + "_" + key + "_ts", System.currentTimeMillis() / 1000);
						e.commit();
					} else {
						// Our local data is not older, use that instead.
						data = prefs.getString("clouddata_" + userId + "_" + key, "");
					}
				}

				if (cb != null) {
					cb.gotData(data);
				}
			}

			@Override
			public void requestFailed() {
				if (cb != null) {
					if (Swarm.context != null) {
						SharedPreferences prefs = Swarm.context.getSharedPreferences("SwarmPrefs", Context.MODE_PRIVATE);
						String data = prefs.getString("clouddata_" + userId + "_" + key, null);
						cb.gotData(data);
					} else {
						cb.gotData(null);
					}
				}
			}
		};
		cdr.run();
	}

	public static abstract class GotUserCoinsCB { public abstract void gotCoins(int coins); };

	/**
	 * A failed request reports 0, the same as a user with no coins.
	 */
	public void getCoins(final GotUserCoinsCB cb) {
		CoinsAPI api = new CoinsAPI();
		api.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall api) {
				CoinsAPI coinsApi = (CoinsAPI) api;
				if (cb != null) {
					cb.gotCoins(coinsApi.coins);
				}
			}

			@Override
			public void requestFailed() {
				if (cb != null) {
					cb.gotCoins(0);
				}
			}
		};
		api.run();
	}

	public void getInventory(final GotInventoryCB cb) {
		// The first call fetches and caches the inventory. Later calls refresh the cached object.
		if (inventory == null) {
			inventory = SwarmUserInventory.fetch(cb);
		} else {
			inventory.refresh(cb);
		}
	}
	
	/** 
	 * Checks whether this user object is one created when the user is in offline mode.
	 * 
	 * @return If this is a fake object for offline mode.
	 */
	public boolean isOfflineGuest() {
		return userId == -1;
	}

	/**
	 * Checks whether this is a guest account for the currently logged in user.
	 */
	public boolean isGuestAccount() {
		// The pattern must match the whole name: "guest-" followed by lowercase hex digits.
		return username != null && (username.matches("guest-[0-9a-f]+") || username.equals("OfflineGuest"));
	}
	
	/**
	 * Show the screen for a user to upgrade a guest account.
	 */
	public void upgradeGuest() {
		// Does nothing for non-guest accounts.
		if (isGuestAccount()) {
			Swarm.show(15);
		}
	}
}
