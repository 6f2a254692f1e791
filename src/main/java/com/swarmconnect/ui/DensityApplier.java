package com.swarmconnect.ui;

import android.graphics.Bitmap;

/**
 * Only used on API level 4 and above, so the method "setDensity"
 * is available when this class is loaded.
 */
class DensityApplier {
	AsyncImageView view;
	DensityApplier(AsyncImageView parent) {
		this.view=parent;
	}
	/**
	 * A null bitmap is skipped; density is in dpi, e.g. 160.
	 */
	void applyDensity(Bitmap bmp, int density) {
		if(bmp != null){
			bmp.setDensity(density);
		}
	}
}
