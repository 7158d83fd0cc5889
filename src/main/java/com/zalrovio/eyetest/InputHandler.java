/*
 * Handler for the reception messages that ConnectionThread posts with code 1. Each carries the
 * byte count in arg1 and a private buffer copy in obj.
 */
package com.zalrovio.eyetest;

import android.os.Handler;
import android.os.Message;

class InputHandler extends Handler {
    final BluetoothLink owner;

    InputHandler(BluetoothLink owner) {
        super();
        this.owner = owner;
    }

    public void handleMessage(Message msg) {

        // Message codes other than 1 fall through and are ignored.
        switch (msg.what) {
            case 1: // data read from the connection
                byte[] readBuf = (byte[]) msg.obj;
                new String(readBuf, 0, msg.arg1);
                if (readBuf[0] == 0x0F) {
                }
                break;
        }
    }

}
