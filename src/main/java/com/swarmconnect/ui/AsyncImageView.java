/*
 * Shows an indeterminate spinner as the only child, then asks AsyncImage for the bitmap at a URL
 * and, when it arrives, swaps the spinner for a new ImageView. getUrl records the latest URL so
 * that a callback from an older request is dropped. A failed request falls back to the resource
 * given to setFailureImage, which must be set before the failure arrives to be used.
 */
package com.swarmconnect.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.swarmconnect.utils.AsyncImage;
import com.swarmconnect.utils.AsyncImage.AsyncImageCB;

public class AsyncImageView extends LinearLayout {

	private ProgressBar progressBar;

	public ImageView imageView;
	public String url, extra;
	private ScaleType scaleType = null;
	
	
	
	Context context;
	public AsyncImageView(Context context) {
			
		super(context);
		init(context);
	}
	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	int failureImageResId = 0;
	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs);
		init(context);
		
	}
	public AsyncImageView(Context c, final String u) {
		super(c);
		init(c);
		getUrl(u);
	}
	
	public void getUrl(final String u) {
		this.url = u;
		AsyncImage.getImage(u, new AsyncImageCB() {
			// The url check below compares references, not string contents, so only the exact
			// String object passed to the latest getUrl call lets the bitmap through.
			@Override
			public void gotImage(Bitmap bmp) {
				
				// Make sure we're not false-registering
				if (AsyncImageView.this.url == u) {
					AsyncImageView.this.gotImage(bmp);			
				}
				
			}

			@Override
			public void requestFailed(Exception ex) {
				// A value of 0 means setFailureImage was never called, so a failure leaves the
				// spinner in place.
				if(failureImageResId > 0){
					Bitmap failedImage = BitmapFactory.decodeResource(context.getResources(), failureImageResId);
					if(failedImage != null){
						AsyncImageView.this.gotImage(failedImage);
					}
				}
				
			}
		});
		
	}
	

	public void gotImage(Bitmap bmp) {
		if(bmp == null){
			return;
		}
		
		
		
		// Build.VERSION.SDK is parsed as an int, and values above 3 mean API level 4 or later,
		// where DensityApplier can call setDensity; marking the bitmap as DENSITY_DEFAULT makes
		// drawing scale it to the screen's density.
		if (Integer.parseInt(Build.VERSION.SDK) > 3) {
			new DensityApplier(this).applyDensity(bmp, DisplayMetrics.DENSITY_DEFAULT);
		}
		imageView = new ImageView(context);
		imageView.setImageBitmap(bmp);
		if (scaleType != null) {
			imageView.setScaleType(scaleType);
		} else {
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
		}
		
		// Reuses this container's own layout params, so the image takes the size the container was
		// given.
		if (this.getLayoutParams() != null) {
			imageView.setLayoutParams(this.getLayoutParams());
		}
		
		imageView.setAdjustViewBounds(true);
		// Removes the spinner, or an image from an earlier call, so exactly one child remains.
		removeAllViews();
		addView(imageView);

	}
	
	public void init(Context c) {
		setGravity(Gravity.CENTER);
		this.context = c;
		removeAllViews();
		progressBar = new ProgressBar(c);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(progressBar);
		
	}
	

	public void setFailureImage(int resource) {
		this.failureImageResId = resource;
		
	}
	/**
	 * Stored for the ImageView that gotImage creates later, and also applied at once if an image
	 * is already showing.
	 */
	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		if (imageView != null) {
			imageView.setScaleType(scaleType);
		}
		
	}
	
	
}
