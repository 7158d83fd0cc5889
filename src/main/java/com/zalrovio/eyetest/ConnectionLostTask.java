/*
 * Runnable that, when run, asks its BluetoothLink owner to show a connection-lost warning toast.
 */
package com.zalrovio.eyetest;

class ConnectionLostTask implements Runnable {
    final BluetoothLink owner;

    ConnectionLostTask(BluetoothLink owner) {
        this.owner = owner;
    }

    public void run() {
        owner.showToast("Warning",
                "Bluetooth connection has been lost.");
    }
}
