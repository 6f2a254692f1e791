/*
 * Builds a black strip holding a focusable, clickable "< Previous" label whose clicks go to the
 * given CatalogActivity. The two spanned strings are shared with FocusTextSwitcher. It swaps the
 * label between the normal text and the focused variant, which adds a color.
 */
package com.flurry.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannedString;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PreviousButton
        extends RelativeLayout {
    /**
     * Both strings are parsed from HTML once per button, and &lt; renders as the < character.
     */
    final SpannedString normalText =
            new SpannedString(Html.fromHtml("<html><div='style:font-size:7px'>&lt; Previous</div></html>"));
    final SpannedString focusedText =
            new SpannedString(
                    Html.fromHtml("<html><div='style:font-size:7px;color:#ffA500'>&lt; Previous</div></html>"));

    public PreviousButton(CatalogActivity activity, Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        TextView label = new TextView(context);
        label.setTextColor(ColorStateList.valueOf(Color.WHITE));
        label.setId(10001);
        label.setText(this.normalText);
        // Padding and margins here are raw pixels, not density-independent units.
        label.setPadding(5, 2, 5, 2);
        label.setFocusable(true);
        label.setOnFocusChangeListener(new FocusTextSwitcher(this, label));
        label.setOnClickListener(activity);
        label.setEnabled(true);
        // Sized by its label.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, 0, 0, 0);
        setLayoutParams(buttonParams);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Offsets the label two pixels from the button's left edge.
        labelParams.setMargins(2, 0, 0, 0);
        // Given here with no anchor view.
        labelParams.addRule(RelativeLayout.ALIGN_BASELINE);
        addView(label, labelParams);
    }
}
