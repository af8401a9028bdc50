/*
 * Runs on the looper of the thread that creates it, since no looper is given. It ends the
 * manager's scan when the timeout message arrives.
 */
package com.quanolin.vtble;

import android.os.Handler;
import android.os.Message;

final class ManagerHandler extends Handler {
    private VTDeviceManager manager;
    ManagerHandler(VTDeviceManager manager) {
        super();
        this.manager = manager;
    }

    public final void handleMessage(Message message) {
        // MSG_SCAN_TIMEOUT stops the manager's scan; every other code is ignored.
        if (message.what == VTDeviceManager.MSG_SCAN_TIMEOUT) {
            VTDeviceManager.stopScan(this.manager, false);
        }
        super.handleMessage(message);
    }
}
