/*
 * Plain holder for one asset, filled through setters and read through getters; each field stays
 * null until it is set.
 */
package com.iap.sdk.model;

/**
 * A purchasable asset as the server describes it: image URL, name, title, price and GUID.
 */
public class AssetInfo {
    private String imageUrl;
    private String name;
    private String title;
    private String price;
    private String guid;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The GUID is what ActivationRunnable sends to logAssetActivation when an asset is activated.
     */
    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
