/*
 * Plain holder for one ad's details; every string field starts as an empty string rather than
 * null, and both ints start at zero.
 */
package com.swarmconnect;

class AdInfo {
    public int amount;
    public String cost = "";
    public String description = "";
    public String fullScreenAdURL = "";
    public String iconURL = "";
    public int maxTimesToDisplayThisApp;
    public String name = "";
    public String redirectURL = "";
    public String storeID = "";

    public AdInfo() {
    }
}
