/*
 * Keeps one TCP connection to a host. connect opens the socket and starts a daemon thread that
 * reads packets and hands each to the listener, while a timer sends periodic pings. Writes go
 * through writePacket under a lock shared with disconnect, which marks the connection closed,
 * stops the pinger and reports the cause. Any read or write failure ends in disconnect, and
 * nothing here reopens the connection.
 */
package com.swarmconnect;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;

class ConnectionManager {

    protected boolean connected = false;
    private Timer pingTimer;
    /**
     * Final and never null, so disconnect's isClosed check is what stops a second call from
     * running again.
     */
    private final Socket socket = new Socket();
    private PacketStream stream;
    private Thread readerThread;
    private Object lock = new Object();
    private boolean closed = false;
    private Throwable error = null;
    private String host;
    private int port;
    private ConnectionListener listener;

    /** Create a ConnectionManager to connect to a remote host.
     * @param host Hostname to connect to
     * @param port TCP port to connect on
     */
    protected ConnectionManager(String host, int port, ConnectionListener listener) {
        super();
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    /** Connect to the host, and send packets received to the listener */
    protected void connect() throws IOException {
        // Waits at most 30,000 ms to connect; the read timeout is then cleared until the listener
        // branch below sets one.
        socket.connect(new InetSocketAddress(host, port), 30000);
        socket.setSoTimeout(0);
        stream = new PacketStream(socket.getInputStream(), socket.getOutputStream());
        readerThread = new Thread(new ConnectionReader(this));
        readerThread.setDaemon(true);
        readerThread.start();
        // Without a listener the socket is still read, but the connection stays marked unconnected
        // and gets no ping timer or read timeout.
        if (listener != null) {
            connected = true;
            // start ping timer
            socket.setKeepAlive(true);
            // A read blocked for 600,000 ms (ten minutes) throws, and the reader thread turns that
            // into a disconnect.
            socket.setSoTimeout(1000 * 60 * 10);
            socket.setTcpNoDelay(true);
            if (pingTimer == null) {
                pingTimer = new Timer();
                // First ping after 450,000 ms (7.5 minutes), then one every 900,000 ms (15
                // minutes).
                pingTimer.schedule(new ConnectionPingTask(this), 1000 * 450, 1000 * 60 * 15);
            }
            listener.onConnected(this);
        }
    }

    /** Close the connection and notify the listener. */
    protected void disconnect(Throwable cause) {
        // Checked and closed under the socket's lock, so of two threads failing at once only the
        // first goes on.
        synchronized (socket) {
            if (socket == null || socket.isClosed())
                return;
            error = cause;
            try {
                socket.close();

            } catch (IOException ex) {
            }
        }
        synchronized (lock) {
            // Set under the lock, so a later writer sees closed and throws instead of writing.
            closed = true;
            lock.notifyAll();
        }
        if (pingTimer != null) {
            try {
                pingTimer.cancel();
                pingTimer.purge();
            } catch (Exception e) { }
            pingTimer = null;
        }

        if (listener != null)
            listener.onConnectionLost(this, error);
        connected = false;
    }

    /**
     * Sends a packet, disconnecting if it could not be written.
     * @return true if the packet was written
     */
    protected boolean sendPacket(byte[] pktData) {

        try {
            writePacket(pktData);
            return true;
        } catch (Exception e) {
            // writePacket may already have disconnected; this call then returns early at the
            // isClosed check.
            disconnect(new Throwable("Error in ConnectionManager.sendPacket: " + e.getCause()));
        }
        return false;
    }

    /** Process incoming messages from the peer */
    protected void readLoop()
            throws IOException {
        while (true) {
            byte[] data = stream.read();
            if (data == null || data.length == 0)
                throw new IOException("Peer sent DISCONNECT");
            // The packet ID is the first byte read unsigned; ID 0 means the server is closing.
            if ((data[0] & 0xFF) == 0) {
                throw new IOException("Server sent Disconnect Packet");
            }
            if (listener != null) listener.onPacketReceived(data[0] & 0xFF, data);
        }
    }

    /** Send a packet to the peer */
    protected void writePacket(byte[] data)
            throws IOException {
        // disconnect also takes this lock, which the same thread can re-enter when a write fails.
        synchronized (lock) {
            if (closed || stream == null)
                throw (IOException) new IOException(
                        "sendMessage() on a closed connection").initCause(error);

            try {
                stream.write(data);
            } catch (IOException e) {
                disconnect(e);
                throw e;
            }
        }
    }
}
