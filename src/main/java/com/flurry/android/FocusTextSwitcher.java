/*
 * Swaps a TextView's text between the owning PreviousButton's normal and focused spanned strings
 * as focus changes.
 */
package com.flurry.android;

import android.text.SpannedString;
import android.view.View;
import android.widget.TextView;

final class FocusTextSwitcher
        implements View.OnFocusChangeListener {
    private PreviousButton owner;
    private TextView textView;

    FocusTextSwitcher(PreviousButton owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SpannedString text = this.owner.normalText;
        if (hasFocus) text = this.owner.focusedText;
        this.textView.setText(text);
    }
}
