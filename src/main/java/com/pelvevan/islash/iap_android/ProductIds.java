package com.pelvevan.islash.iap_android;

/**
 * The market's ids of the three packs.
 */
public class ProductIds
{
	// The pack that a test-mode purchase of the market's test product stands for
	public static String pendingProduct;

	public static String firstPack()
	{
		return "islash_pack_1";
	}

	public static String secondPack()
	{
		return "islash_pack_2";
	}

	public static String thirdPack()
	{
		return "islash_pack_3";
	}
}
