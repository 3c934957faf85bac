/*
 * Runnable that stores a port given to its constructor; its run method has an empty body.
 */
package com.tellenix.sync;

import java.net.Socket;

@Deprecated
public class IdleSocketTask implements Runnable {
    private Socket socket;
    private int port;

    public IdleSocketTask(int port) {
        this.port = port;
    }

    @Override
    public void run() {
    }
}
