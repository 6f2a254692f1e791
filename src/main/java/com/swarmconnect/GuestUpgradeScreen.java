/*
 * Form screen that turns a guest account into a registered one. onCreate binds four input fields
 * and four error labels and hooks the create button to submit. submit clears the errors, shows
 * loading and sends a RegistrationCall. Its UpgradeCallback then either logs the user in and
 * closes all screens, or fills the error labels. The labels are package-visible so that
 * UpgradeResultRunnable can write to them.
 */
package com.swarmconnect;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

class GuestUpgradeScreen extends FacebookLoginActivity {
    TextView confirmError;
    private EditText emailField;
    private EditText confirmField;
    TextView emailError;
    private EditText passwordField;
    TextView passwordError;
    private EditText usernameField;
    TextView usernameError;

    /**
     * INVISIBLE, not GONE, so the error rows keep their space and the form does not shift when
     * errors appear.
     */
    private void clearErrors() {
        this.usernameError.setVisibility(View.INVISIBLE);
        this.usernameError.setText("");
        this.passwordError.setVisibility(View.INVISIBLE);
        this.passwordError.setText("");
        this.confirmError.setVisibility(View.INVISIBLE);
        this.confirmError.setText("");
        this.emailError.setVisibility(View.INVISIBLE);
        this.emailError.setText("");
    }

    final void submit() {
        // Errors from the previous attempt are cleared first, so only this request's messages
        // show.
        clearErrors();
        String username = this.usernameField.getText().toString();
        String password = this.passwordField.getText().toString();
        String confirm = this.confirmField.getText().toString();
        String email = this.emailField.getText().toString();
        // Fields are sent exactly as typed, including empty or mismatched ones; all validation
        // comes back from the server as per-field error strings.
        showLoading();
        RegistrationCall call = new RegistrationCall();
        call.username = username;
        call.password = password;
        call.confirm = confirm;
        call.email = email;
        call.cb = new UpgradeCallback(this);
        // The loading indicator shown above is hidden by UpgradeCallback on failure and by
        // UpgradeResultRunnable on a response.
        call.run();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(getResourceId("@layout/swarm_upgrade_guest"));
        this.usernameField = (EditText) findViewById(getResourceId("@id/username"));
        this.passwordField = (EditText) findViewById(getResourceId("@id/password"));
        this.confirmField = (EditText) findViewById(getResourceId("@id/confirm"));
        this.emailField = (EditText) findViewById(getResourceId("@id/email"));
        this.usernameError = (TextView) findViewById(getResourceId("@id/username_error"));
        // Each error label gets the shared error colour once here; only its text and visibility
        // change afterwards.
        this.usernameError.setTextColor(UiConf.errorTextColor);
        this.passwordError = (TextView) findViewById(getResourceId("@id/password_error"));
        this.passwordError.setTextColor(UiConf.errorTextColor);
        this.confirmError = (TextView) findViewById(getResourceId("@id/confirm_error"));
        this.confirmError.setTextColor(UiConf.errorTextColor);
        this.emailError = (TextView) findViewById(getResourceId("@id/email_error"));
        this.emailError.setTextColor(UiConf.errorTextColor);
        ((Button) findViewById(getResourceId("@id/create"))).setBackgroundDrawable(UiConf.blueButtonBackground());
        ((Button) findViewById(getResourceId("@id/create"))).setOnClickListener(new SubmitClickListener(this));
        // All views are bound before the superclass onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void reload() {
    }
}
