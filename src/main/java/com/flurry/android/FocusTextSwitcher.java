package com.flurry.android;

import android.text.SpannedString;
import android.view.View;
import android.widget.TextView;

final class FocusTextSwitcher
        implements View.OnFocusChangeListener {
    private PreviousButton owner;
    private TextView textView;

    FocusTextSwitcher(PreviousButton paramPreviousButton, TextView paramTextView) {
        this.owner = paramPreviousButton;
        this.textView = paramTextView;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean) {
        SpannedString localSpannedString = this.owner.normalText;
        if (paramBoolean) localSpannedString = this.owner.focusedText;
        this.textView.setText(localSpannedString);
    }
}
