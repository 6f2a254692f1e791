/*
 * Opens the rewards screen. setProducts keeps a snapshot of the products, and showPage starts
 * GetJarWebViewActivity with that list and the context's id as intent extras.
 */
package com.beltetor.sdk;

import android.content.Intent;

import com.beltetor.sdk.rewards.GetJarWebViewActivity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The rewards page, offering the given products.
 */
public class GetJarPage {
	private final GetJarContext _context;
	private ArrayList<Product> _products = new ArrayList<Product>();

	public GetJarPage(GetJarContext context) {
		_context = context;
	}

	public void setProducts(Collection<Product> products) {
		// A copy, so later changes to the caller's collection do not change the page.
		_products = new ArrayList<Product>(products);
	}

	public void showPage() {
		Intent intent = new Intent(_context.getAndroidContext(), GetJarWebViewActivity.class);
		// startActivity from a context that is not an Activity requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putParcelableArrayListExtra("productList", _products);
		intent.putExtra("getjarContextId", _context.getGetJarContextId());
		_context.getAndroidContext().startActivity(intent);
	}
}
