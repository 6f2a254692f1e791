/*
 * Applies a registration response on the UI thread. A returned user means success: that user is
 * logged in with the returned auth and all screens close. Otherwise each of the four error labels
 * shows the server's message when it is non-empty, or is hidden and blanked when it is empty.
 */
package com.swarmconnect;

import android.view.View;

class UpgradeResultRunnable implements Runnable {
    final UpgradeCallback parent;
    private final APICall response;

    UpgradeResultRunnable(UpgradeCallback parent, APICall call) {
        this.parent = parent;
        this.response = call;
    }

    @Override
    public void run() {
        this.parent.owner.hideLoading();
        // The cast relies on the call being the RegistrationCall that submit sent.
        RegistrationCall result = (RegistrationCall) this.response;
        if (result.user != null) {
            Swarm.loginUser(result.user, result.auth);
            GuestUpgradeScreen.finishAll();
            return;
        }
        // Each error string is read with no null check, so the response must supply all four,
        // empty when there is no error.
        if (result.usernameError.length() > 0) {
            this.parent.owner.usernameError.setVisibility(View.VISIBLE);
            this.parent.owner.usernameError.setText(result.usernameError);
        } else {
            this.parent.owner.usernameError.setVisibility(View.INVISIBLE);
            this.parent.owner.usernameError.setText("");
        }
        if (result.passwordError.length() > 0) {
            this.parent.owner.passwordError.setVisibility(View.VISIBLE);
            this.parent.owner.passwordError.setText(result.passwordError);
        } else {
            this.parent.owner.passwordError.setVisibility(View.INVISIBLE);
            this.parent.owner.passwordError.setText("");
        }
        if (result.confirmError.length() > 0) {
            this.parent.owner.confirmError.setVisibility(View.VISIBLE);
            this.parent.owner.confirmError.setText(result.confirmError);
        } else {
            this.parent.owner.confirmError.setVisibility(View.INVISIBLE);
            this.parent.owner.confirmError.setText("");
        }
        if (result.emailError.length() > 0) {
            this.parent.owner.emailError.setVisibility(View.VISIBLE);
            this.parent.owner.emailError.setText(result.emailError);
            // This return only skips hiding the email label below, since the other three labels
            // are already set; for example, a lone password error leaves only the password label
            // visible.
            return;
        }
        this.parent.owner.emailError.setVisibility(View.INVISIBLE);
        this.parent.owner.emailError.setText("");
    }
}
