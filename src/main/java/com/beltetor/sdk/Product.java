/*
 * An immutable product that can be passed through an Intent as a Parcelable. writeToParcel writes
 * the id, name, description and amount, and CREATOR reads them back in that same order.
 */
package com.beltetor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product that the application offers on the rewards page.
 */
public class Product implements Parcelable {
	private final String _productId;
	private final String _productName;
	private final String _productDescription;
	private final long _amount;

	public Product(String productId, String productName, String productDescription, long amount) {
		_productId = productId;
		_productName = productName;
		_productDescription = productDescription;
		_amount = amount;
	}

	public String getProductId() {
		return _productId;
	}

	public String getProductName() {
		return _productName;
	}

	public String getProductDescription() {
		return _productDescription;
	}

	public long getAmount() {
		return _amount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here must match the read order in createFromParcel; if only one is
		// reordered, fields are swapped without any error.
		out.writeString(_productId);
		out.writeString(_productName);
		out.writeString(_productDescription);
		out.writeLong(_amount);
	}

	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the three readString calls fill id, name
			// and description in the order they were written.
			return new Product(in.readString(), in.readString(), in.readString(), in.readLong());
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};
}
