/*
 * Turns the outcome of a SwarmFacebook login into the next step: an error shows a toast and closes
 * the activity, while success starts a FacebookLoginCall to the server.
 */
package com.swarmconnect;

import android.view.View;
import android.widget.Toast;

import com.swarmconnect.utils.DeviceUtils;

class FacebookLoginCallback extends SwarmFacebook.FacebookLoginCB {
    final FacebookLoginActivity activity;
    FacebookLoginCallback(FacebookLoginActivity a) {
        activity = a;
    }

    @Override
    public void loginError(String error) {
        Toast.makeText(activity.context, "Facebook Login Failed", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void loginSuccess(com.c.a.f user) {
        // Loading is shown and any earlier error label is cleared before the call, so an old error
        // does not stay visible while the request runs.
        activity.showLoading();
        activity.errorView.setVisibility(View.INVISIBLE);
        activity.errorView.setText("");

        FacebookLoginCall call = new FacebookLoginCall();
        call.authKey = user.b();
        call.device = DeviceUtils.getDeviceId(activity.context);
        // The typed username goes out with the auth key and device id, and the reply goes to
        // FacebookAccountCallback.
        call.username = activity.usernameField.getText().toString();
        call.cb = new FacebookAccountCallback(this);
        call.run();
    }
}
