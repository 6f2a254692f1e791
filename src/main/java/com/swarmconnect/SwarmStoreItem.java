package com.swarmconnect;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so changing the fields changes the computed
 * one.
 */
public class SwarmStoreItem implements Serializable
{
	/** The id of this item. */
	public int id;
	/** The title of this item. */
	public String name;
	/** The description for this item. */
	public String description;
	/** The string that you can use to store information about this item. */
	public String payload;
	/** If true, this item can be purchased more than once. */
	public boolean consumable;
}
