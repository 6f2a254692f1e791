package com.flurry.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.SpannedString;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PreviousButton
        extends RelativeLayout {
    /**
     * Shown while the label is unfocused; FocusTextSwitcher swaps between this and focusedText.
     */
    final SpannedString normalText =
            new SpannedString(Html.fromHtml("<html><div='style:font-size:7px'>&lt; Previous</div></html>"));
    final SpannedString focusedText =
            new SpannedString(
                    Html.fromHtml("<html><div='style:font-size:7px;color:#ffA500'>&lt; Previous</div></html>"));

    public PreviousButton(CatalogActivity paramCatalogActivity, Context paramContext) {
        super(paramContext);
        // -16777216 is 0xFF000000, opaque black, behind the white label set below.
        setBackgroundColor(-16777216);
        TextView localTextView = new TextView(paramContext);
        localTextView.setTextColor(ColorStateList.valueOf(-1));
        localTextView.setId(10001);
        localTextView.setText(this.normalText);
        localTextView.setPadding(5, 2, 5, 2);
        localTextView.setFocusable(true);
        localTextView.setOnFocusChangeListener(new FocusTextSwitcher(this, localTextView));
        // Clicks go to the catalog activity, which must implement View.OnClickListener.
        localTextView.setOnClickListener(paramCatalogActivity);
        localTextView.setEnabled(true);
        // -2 is WRAP_CONTENT, so the button is sized by its label.
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams1.setMargins(0, 0, 0, 0);
        setLayoutParams(localLayoutParams1);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams2.setMargins(2, 0, 0, 0);
        // Rule 4 is RelativeLayout.ALIGN_BASELINE, given here with no anchor view.
        localLayoutParams2.addRule(4);
        addView(localTextView, localLayoutParams2);
    }
}
