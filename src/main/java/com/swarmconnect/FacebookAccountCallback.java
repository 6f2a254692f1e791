/*
 * Handles the server reply to a Facebook login. Success needs a user with a positive userId; it
 * logs in with mode 0 and closes all such screens. Otherwise an error is shown in the activity's
 * error view.
 */
package com.swarmconnect;

import android.view.View;
import android.widget.Toast;

class FacebookAccountCallback extends APICall.APICallback {
    final FacebookLoginCallback parent;
    FacebookAccountCallback(FacebookLoginCallback c) {
        parent = c;
    }

    @Override
    public void gotAPI(APICall call) {
        parent.activity.hideLoading();

        FacebookLoginCall flCall = (FacebookLoginCall)call;
        if (flCall.user != null && flCall.user.userId > 0) {
            Swarm.setUserLoggedInWithMode(flCall.user, flCall.auth, 0);
            FacebookLoginActivity.finishAll();
        }
        else if (flCall.usernameError != null && flCall.usernameError.length() > 0) {
            parent.activity.errorView.setVisibility(View.VISIBLE);
            parent.activity.errorView.setText(flCall.usernameError);
        }
        else {
            parent.activity.errorView.setVisibility(View.VISIBLE);
            parent.activity.errorView.setText(flCall.statusMessage);
        }
    }

    @Override
    public void requestFailed() {
        // When the request fails, a toast is shown and only this activity finishes, unlike the
        // finishAll on success.
        parent.activity.hideLoading();
        Toast.makeText(parent.activity.context, "Account Creation Failed", Toast.LENGTH_SHORT).show();
        parent.activity.finish();
    }
}
