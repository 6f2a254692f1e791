/*
 * One dashboard row: icon resource id, label, and the screen type a tap opens.
 */
package com.swarmconnect;

public class DashboardItem {
	public int iconResId;
	public String name;
	public int screenType;

	public DashboardItem(int iconResId, String name, int screenType) {
		this.iconResId = iconResId;
		this.name = name;
		this.screenType = screenType;
	}
}
