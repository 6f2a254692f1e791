package com.flurry.android;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * A container that shows an ad view, or a placeholder text when none is available.
 */
final class AdSlot extends RelativeLayout {

    /**
     * True once an ad view has been added.
     */
    private boolean adShown;

    /**
     * True once a load attempt has finished.
     */
    private boolean attempted;

    private ContentManager manager;

    private Context context;

    private String placement;

    private int slot;

    AdSlot(ContentManager manager, Context context, String placement, int slot) {
        super(context);

        this.manager = manager;
        this.context = context;
        this.placement = placement;
        this.slot = slot;
    }

    private static RelativeLayout.LayoutParams fullSize() {
        return new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Gets the ad view for this instance.
     *  
     * @return
     *      The ad view or <code>null</code> if an ad is not available.
     */
    private synchronized AdView loadAd() {
        List ads = this.manager.getAds(
            this.context, Arrays.asList(new String[] { this.placement }), null, this.slot, false);
        AdView ad = null;

        // Only the first returned view is used, and it becomes this manager's click target.
        if (ads.isEmpty() == false) {
            ad = (AdView)ads.get(0);
            ad.setOnClickListener(this.manager);
        }

        return ad;
    }

    /**
     * Loads and displays the ad, or displays a placeholder
     * if the ad could not be loaded.
     */
    final void load() {
        // Once an ad has been added, further calls do nothing.
        if (this.adShown == false) {
            AdView appendAd = loadAd();

            if (appendAd != null) {
                this.removeAllViews();
                this.addView(appendAd, fullSize());
                appendAd.getCallback().add(new AdEvent((byte) 3, this.manager.sinceStart()));
                this.adShown = true;
            }

            else if (this.attempted == false) {
                TextView errorText = new TextView(this.context);

                errorText.setText(ContentManager.NO_CONTENT);
                errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

                this.addView(errorText, fullSize());
            }

            // Set after every attempt, whether or not an ad was found.
            this.attempted = true;
        }
    }
}
