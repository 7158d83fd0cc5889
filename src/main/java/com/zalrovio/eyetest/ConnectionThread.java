/*
 * Wraps one connected Bluetooth socket for both directions. sendBytes writes outgoing data on the
 * caller's thread. run() loops on this thread, reading incoming chunks and posting each to the
 * owner's uiHandler.
 */
package com.zalrovio.eyetest;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ConnectionThread extends Thread {
    final BluetoothLink owner;
    private final InputStream inputStream;
    private final OutputStream outputStream;

    public ConnectionThread(BluetoothLink owner, BluetoothSocket bluetoothSocket) {
        super();
        this.owner = owner;
        // Streams go into temporaries so each final field is assigned exactly once. If getting a
        // stream throws, that field simply stays null.
        InputStream tmpInput = null;
        OutputStream tmpOutput = null;
        try {
            tmpInput = bluetoothSocket.getInputStream();
            tmpOutput = bluetoothSocket.getOutputStream();
        } catch (IOException e) {

        }
        inputStream = tmpInput;
        outputStream = tmpOutput;
    }

    public void sendBytes(byte[] data) {
        // Data is written only while the owner reports connected and the license is activated;
        // otherwise it is dropped without notice.
        if (owner.connected) {
            Log.d("VX55", "...Data to send : " + Float.valueOf(data.length).toString() + "bytes : " + data.toString() + "...");

            if (LicenseManager.getInstance(owner.context).isActivated()) {
                try {
                    outputStream.write(data);
                } catch (IOException e) {
                    // A failed write is treated as a lost link and handed to the owner.
                    owner.connectionLost();
                }
            }
        }
    }

    public void run() { // Reception
        byte[] buffer = new byte[256];
        int bytes;


        while (true) {
            try {
                bytes = inputStream.read(buffer);
                // Posts message code 1 with the byte count in arg1, which matches InputHandler's
                // case 1. The buffer is cloned because the next read reuses it before the handler
                // runs.
                owner.uiHandler.obtainMessage(1, bytes, -1,
                        buffer.clone()).sendToTarget();

            } catch (IOException e) {
                // The loop ends only when read throws, for example once the socket is closed, and
                // the thread then finishes.
                break;
            }
        }
    }

}
