package com.swarmconnect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One category of the store and its listings. */
public class SwarmStoreCategory implements Serializable {
	public String name;
	public List<SwarmStoreListing> listings = new ArrayList<SwarmStoreListing>();
}
