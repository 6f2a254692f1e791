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
     * Shown while the label is unfocused; FocusTextSwitcher swaps between this and focusedText.
     */
    final SpannedString normalText =
            new SpannedString(Html.fromHtml("<html><div='style:font-size:7px'>&lt; Previous</div></html>"));
    final SpannedString focusedText =
            new SpannedString(
                    Html.fromHtml("<html><div='style:font-size:7px;color:#ffA500'>&lt; Previous</div></html>"));

    public PreviousButton(CatalogActivity paramCatalogActivity, Context paramContext) {
        super(paramContext);
        setBackgroundColor(Color.BLACK);
        TextView localTextView = new TextView(paramContext);
        localTextView.setTextColor(ColorStateList.valueOf(Color.WHITE));
        localTextView.setId(10001);
        localTextView.setText(this.normalText);
        localTextView.setPadding(5, 2, 5, 2);
        localTextView.setFocusable(true);
        localTextView.setOnFocusChangeListener(new FocusTextSwitcher(this, localTextView));
        // Clicks go to the catalog activity, which must implement View.OnClickListener.
        localTextView.setOnClickListener(paramCatalogActivity);
        localTextView.setEnabled(true);
        // Sized by its label.
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams1.setMargins(0, 0, 0, 0);
        setLayoutParams(localLayoutParams1);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams2.setMargins(2, 0, 0, 0);
        // Given here with no anchor view.
        localLayoutParams2.addRule(RelativeLayout.ALIGN_BASELINE);
        addView(localTextView, localLayoutParams2);
    }
}
