/*
 * Callback for the registration request. A response is posted to the UI thread for display, while
 * a failure hides loading, reports to Swarm and closes every screen through finishAll.
 */
package com.swarmconnect;

class UpgradeCallback extends APICall.APICallback {
    final GuestUpgradeScreen owner;

    UpgradeCallback(GuestUpgradeScreen screen) {
        this.owner = screen;
    }

    @Override
    public void gotAPI(APICall call) {
        this.owner.runOnUi(new UpgradeResultRunnable(this, call));
    }

    @Override
    public void requestFailed() {
        this.owner.hideLoading();
        Swarm.onRequestFailed();
        GuestUpgradeScreen.finishAll();
    }
}
