package com.swarmconnect;

import android.os.Build;

/**
 * <p>Basic device Info like serial number, etc.</p>
 * @ignore
 */
class DeviceInfo {

    public DeviceInfo () {
    
    }

    public String getSerial() {
        // Read from Build.SERIAL on each call; nothing is cached here.
        return Build.SERIAL;
    }

}
