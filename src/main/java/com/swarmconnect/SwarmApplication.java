package com.swarmconnect;

/**
 * Represents an application known to Swarm.
 */
public class SwarmApplication {
	public int id;
	public String name, publisherName, iconUrl, packageName;
}
