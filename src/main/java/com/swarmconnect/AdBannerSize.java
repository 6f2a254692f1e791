package com.swarmconnect;

/**
 * <p>AdBannerSize provides size constants for different ad banners:
 * </p>
 * - 320x50
 * - 640x100
 * - 768x90
 * @ignore
 */
class AdBannerSize {
	/**
	 * Each value is a width x height string, width first.
	 */
	public static String TJC_AD_BANNERSIZE_320X50 = "320x50";
	public static String TJC_AD_BANNERSIZE_640X100 = "640x100";
	public static String TJC_AD_BANNERSIZE_768X90 = "768x90";
}
