// Stand-in for the service server's store and account-settings calls (part of SwarmServer): the
// store's categories and listings, each user's coins and inventory, purchases with coins, consuming
// an item, password changes, and the list of the service's other games. Kept in memory; coins come
// only from what a test gives.
package com.swarmconnect.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreCalls {
	public static class Item {
		public int id;
		public String name, description, payload;
		public boolean consumable;
	}

	public static class Listing {
		public int id, price, quantity = 1;
		public String title, imageUrl;
		public Item item;
	}

	public static class Category {
		public String name;
		public final List<Listing> listings = new ArrayList<Listing>();
	}

	public static class App {
		public int id;
		public String name, publisherName, iconUrl, packageName;
	}

	public final List<Category> categories = new ArrayList<Category>();
	/** Coins by user id. */
	public final Map<Integer, Integer> coins = new HashMap<Integer, Integer>();
	/** Quantities held by user id, then item id. */
	public final Map<Integer, Map<Integer, Integer>> inventories = new HashMap<Integer, Map<Integer, Integer>>();
	public final List<App> apps = new ArrayList<App>();

	private final Gson gson = new Gson();

	public static StoreCalls install(SwarmServer s) {
		StoreCalls c = new StoreCalls();
		s.calls.put("StoreRequest", c::store);
		s.calls.put("CoinsAPI", c::coins);
		s.calls.put("StorePurchaseRequest", c::purchase);
		s.calls.put("GetInventoryAPI", c::inventory);
		s.calls.put("ItemRequest", c::consume);
		s.calls.put("ChangePasswordRequest", c::changePassword);
		s.calls.put("AppListCall", c::appList);
		return c;
	}

	public synchronized Category addCategory(String name) {
		Category c = new Category();
		c.name = name;
		categories.add(c);
		return c;
	}

	public synchronized Listing addListing(Category c, int id, String title, int price, int itemId, String itemName, boolean consumable) {
		Listing l = new Listing();
		l.id = id;
		l.title = title;
		l.price = price;
		l.item = new Item();
		l.item.id = itemId;
		l.item.name = itemName;
		l.item.consumable = consumable;
		c.listings.add(l);
		return l;
	}

	public synchronized int quantity(int userId, int itemId) {
		Integer q = held(userId).get(itemId);
		return q == null ? 0 : q;
	}

	private Map<Integer, Integer> held(int userId) {
		Map<Integer, Integer> m = inventories.get(userId);
		if (m == null) {
			m = new LinkedHashMap<Integer, Integer>();
			inventories.put(userId, m);
		}
		return m;
	}

	private Item findItem(int itemId) {
		for (Category c : categories) {
			for (Listing l : c.listings) {
				if (l.item.id == itemId) {
					return l.item;
				}
			}
		}
		return null;
	}

	JsonObject store(SwarmServer.Request r) {
		JsonObject store = new JsonObject();
		store.add("categories", gson.toJsonTree(categories));
		JsonObject o = new JsonObject();
		o.add("store", store);
		return o;
	}

	JsonObject coins(SwarmServer.Request r) {
		if (r.user == null) {
			return null;
		}
		JsonObject o = new JsonObject();
		o.addProperty("coins", coins.getOrDefault(r.user.id, 0));
		return o;
	}

	/** 1 bought, -1001 too few coins, -1002 no store, -1003 no such listing, -1006 a kept item already owned. */
	JsonObject purchase(SwarmServer.Request r) {
		if (r.user == null) {
			return null;
		}
		Listing found = null;
		for (Category c : categories) {
			for (Listing l : c.listings) {
				if (l.id == r.getInt("listingId")) {
					found = l;
				}
			}
		}
		int have = coins.getOrDefault(r.user.id, 0);
		int status = categories.isEmpty() ? -1002 : found == null ? -1003
				: !found.item.consumable && quantity(r.user.id, found.item.id) > 0 ? -1006
				: have < found.price ? -1001 : 1;
		if (status == 1) {
			coins.put(r.user.id, have - found.price);
			held(r.user.id).put(found.item.id, quantity(r.user.id, found.item.id) + found.quantity);
		}
		JsonObject o = new JsonObject();
		o.addProperty("purchaseStatus", status);
		return o;
	}

	JsonObject inventory(SwarmServer.Request r) {
		if (r.user == null) {
			return null;
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<Integer, Integer> e : held(r.user.id).entrySet()) {
			JsonObject t = new JsonObject();
			t.add("item", gson.toJsonTree(findItem(e.getKey())));
			t.addProperty("quantity", e.getValue());
			list.add(t);
		}
		JsonObject o = new JsonObject();
		o.add("inventory", list);
		return o;
	}

	/** Spends one of a consumable item the user holds. */
	JsonObject consume(SwarmServer.Request r) {
		if (r.user == null) {
			return null;
		}
		int id = r.getInt("itemId"), q = quantity(r.user.id, id);
		Item item = findItem(id);
		if (item != null && item.consumable && q > 0) {
			if (q > 1) {
				held(r.user.id).put(id, q - 1);
			} else {
				held(r.user.id).remove(id);
			}
		}
		return new JsonObject();
	}

	JsonObject changePassword(SwarmServer.Request r) {
		if (r.user == null) {
			return null;
		}
		String error = r.user.password == null || !r.user.password.equals(r.get("currentPass")) ? "Current password is incorrect"
				: r.get("newPass").length() < 4 ? "Must be at least 4 characters" : "";
		if (error.isEmpty()) {
			r.user.password = r.get("newPass");
		}
		JsonObject o = new JsonObject();
		o.addProperty("ok", error.isEmpty());
		o.addProperty("error", error);
		return o;
	}

	/** The service's games other than the asking one. */
	JsonObject appList(SwarmServer.Request r) {
		JsonArray list = new JsonArray();
		for (App a : apps) {
			if (a.id != r.getInt("app_id")) {
				list.add(gson.toJsonTree(a));
			}
		}
		JsonObject o = new JsonObject();
		o.add("apps", list);
		return o;
	}
}
