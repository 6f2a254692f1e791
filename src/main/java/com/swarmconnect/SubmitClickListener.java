/*
 * Click listener that sends the guest upgrade form by calling the owning screen's submit method.
 */
package com.swarmconnect;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final GuestUpgradeScreen owner;

    SubmitClickListener(GuestUpgradeScreen screen) {
        this.owner = screen;
    }

    @Override
    public void onClick(View view) {
        this.owner.submit();
    }
}
