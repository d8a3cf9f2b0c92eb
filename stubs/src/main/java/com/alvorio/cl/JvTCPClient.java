/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * A TCP client that connects in the background and tries again every few seconds until it is
 * connected or finalizeComm is called. What it reads goes to doDataRead.
 */
public class JvTCPClient extends JvHRObject {
    private static final int RETRY_MSECS = 3000;

    private final String host;
    private final int port;
    private volatile Socket socket;
    private volatile boolean terminated = false;

    public JvTCPClient(String host, int port, IvHR owner) {
        super(owner);
        this.host = host;
        this.port = port;
    }

    public void startComm() {
        Thread thread = new Thread(this::runComm, "JvTCPClient " + host + ":" + port);
        thread.setDaemon(true);
        thread.start();
    }

    private void runComm() {
        while (!terminated) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(host, port), RETRY_MSECS);
                socket = s;
                doConnStatusChanged(true, false, "");
                InputStream in = s.getInputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    doDataRead(Arrays.copyOf(buffer, count));
                }
                socket = null;
                if (!terminated) {
                    doConnStatusChanged(false, true, "Connection lost");
                }
            } catch (IOException e) {
                socket = null;
                if (!terminated) {
                    doConnStatusChanged(false, true, e.getMessage());
                }
            }
            if (!terminated) {
                JvThreadUtils.sleep(RETRY_MSECS);
            }
        }
    }

    protected void doDataRead(byte[] data) {
    }

    protected void doConnStatusChanged(boolean isConnected, boolean isError, String errorMsg) {
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && !s.isClosed();
    }

    /** A failed write closes the socket, and the reading side reports the lost connection. */
    public synchronized void write(byte[] data) {
        Socket s = socket;
        if (s == null) {
            return;
        }
        try {
            s.getOutputStream().write(data);
            s.getOutputStream().flush();
        } catch (IOException e) {
            closeSocket(s);
        }
    }

    public void finalizeComm() {
        terminated = true;
        closeSocket(socket);
    }

    private static void closeSocket(Socket s) {
        try {
            if (s != null) {
                s.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
