package com.flurry.android;

import android.content.Context;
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
    private boolean e;

    /**
     * True once a load attempt has finished.
     */
    private boolean f;

    private ContentManager a;

    private Context b;

    private String c;

    private int d;

    AdSlot(ContentManager manager, Context context, String placement, int slot) {
        super(context);

        this.a = manager;
        this.b = context;
        this.c = placement;
        this.d = slot;
    }

    private static RelativeLayout.LayoutParams b() {
        // -1 is MATCH_PARENT for both width and height.
        return new RelativeLayout.LayoutParams(-1, -1);
    }

    /**
     * Gets the ad view for this instance.
     *  
     * @return
     *      The ad view or <code>null</code> if an ad is not available.
     */
    private synchronized AdView c() {
        List ads = this.a.a(
            this.b, Arrays.asList(new String[] { this.c }), null, this.d, false);
        AdView ad = null;

        // Only the first returned view is used, and it becomes this manager's click target.
        if (ads.isEmpty() == false) {
            ad = (AdView)ads.get(0);
            ad.setOnClickListener(this.a);
        }

        return ad;
    }

    /**
     * Loads and displays the ad, or displays a placeholder
     * if the ad could not be loaded.
     */
    final void a() {
        // Once an ad has been added, further calls do nothing.
        if (this.e == false) {
            AdView appendAd = c();

            if (appendAd != null) {
                this.removeAllViews();
                this.addView(appendAd, b());
                appendAd.a().a(new AdEvent((byte) 3, this.a.k()));
                this.e = true;
            }

            else if (this.f == false) {
                TextView errorText = new TextView(this.b);

                errorText.setText(ContentManager.b);
                errorText.setTextSize(1, 20);

                this.addView(errorText, b());
            }

            // Set after every attempt, whether or not an ad was found.
            this.f = true;
        }
    }
}
