/*
 * Login listener for the dashboard that refreshes it through the static refreshDashboard when a
 * user logs in; logout, cancel and start events do nothing.
 */
package com.swarmconnect;

import com.swarmconnect.delegates.SwarmLoginListener;

class DashboardLoginListener implements SwarmLoginListener {
    final SwarmDashboardScreen dashboard;

    DashboardLoginListener(SwarmDashboardScreen screen) {
        this.dashboard = screen;
    }

    @Override
    public void userLoggedIn(SwarmActiveUser user) {
        SwarmDashboardScreen.refreshDashboard();
    }

    @Override
    public void userLoggedOut() {
    }

    @Override
    public void loginCanceled() {
    }

    @Override
    public void loginStarted() {
    }
}
