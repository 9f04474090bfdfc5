/*
 * Accepts remote clients on a configurable port and gives each one a ConnectionThread that
 * exchanges serialized protocol objects. startServer() binds the socket and starts this thread's
 * accept loop. Each accepted connection joins a shared client list used by broadcast() and leaves
 * it when closed. Each connection first sends the client the status, version and timelapse
 * settings, then hands every received object to ProtocolHandler, after a deserialization filter
 * has checked it.
 */
package tools.network;

import app.Main;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

import eltero.protocols.Message;
import eltero.protocols.TimeLapse;

public class Server extends Thread {

    /**
     * Allows classes in eltero.protocols and its subpackages plus classes directly in java.lang
     * and java.util, and rejects all others, so readObject fails on any other type.
     */
    private static final ObjectInputFilter PROTOCOL_FILTER =
            ObjectInputFilter.Config.createFilter("eltero.protocols.**;java.lang.*;java.util.*;!*");

    private final int port;
    /**
     * Copy-on-write lets broadcast iterate a snapshot while connection threads add or remove
     * themselves at the same time.
     */
    private final CopyOnWriteArrayList<ConnectionThread> clients = new CopyOnWriteArrayList<>();

    private ServerSocket serverSocket;

    private volatile boolean running = false;

    public Server(int port) {
        this.port = port;
    }

    public void startServer() throws IOException {
        serverSocket = new ServerSocket(port);
        start();
    }

    /**
     * Closing the server socket makes the blocked accept() throw, so run() logs the exception,
     * sees running is false and exits. Existing clients are closed afterwards.
     */
    public void stopServer() throws IOException {
        running = false;
        this.interrupt();
        serverSocket.close();
        clients.forEach(ConnectionThread::closeConnection);
    }

    public void broadcast(Serializable data) {
        clients.forEach(client -> client.send(data));
    }

    /**
     * Skips building a status object when no client is connected.
     */
    public void broadcastStatus() {
        if (!clients.isEmpty()) {
            broadcast(Main.getPrinter().getStatus());
        }
    }

    @Override
    public void run() {
        running = true;

        System.out.println("Server listening at port " + port);
        while (running) {
            try {
                Socket s = serverSocket.accept();
                ConnectionThread conn = new ConnectionThread(s);
                // Daemon threads, so open client connections don't keep the JVM alive.
                conn.setDaemon(true);
                clients.add(conn);
                conn.startConnection();
            } catch (IOException e) {
                System.out.println("Server stopped listening at port " + port);
                e.printStackTrace();
            }
        }
    }

    public class ConnectionThread extends Thread {
        private final Socket socket;
        private ObjectOutputStream out;
        protected ObjectInputStream in;
        private final String clientIP;

        private ConnectionThread(Socket socket) {
            this.socket = socket;
            // InetAddress.toString() gives "hostname/address", where the hostname may be empty, so
            // the part after the slash is the numeric address.
            this.clientIP = socket.getInetAddress().toString().split("/")[1];
        }

        private void startConnection() {
            start();
        }

        private void closeConnection() {
            try {
                socket.close();
                clients.remove(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public String getClientIP() {
            return clientIP;
        }

        /**
         * Synchronized because broadcasts from other threads and this thread's own replies write
         * to the same stream, and interleaved writeObject calls would corrupt it.
         */
        protected synchronized void send(Serializable data) {
            // out is set in run() once the client has sent its stream header; until then a
            // broadcast skips this client
            if (out == null) return;
            try {
                out.writeObject(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // The output stream is created first because the ObjectOutputStream constructor writes
            // the stream header, while the ObjectInputStream constructor blocks until the client's
            // header arrives. If both ends opened the input stream first, both would wait forever.
            try (ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                 ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {

                // Set before the first readObject, since a filter can't be set once reading has
                // begun.
                in.setObjectInputFilter(PROTOCOL_FILTER);

                System.out.println(clientIP + " connected");

                this.out = out;
                this.in = in;

                // Disables Nagle's algorithm so small status objects go out without waiting to be
                // batched.
                socket.setTcpNoDelay(true);

                //Writing stuff on start of the connection
                send(Main.getPrinter().getStatus());
                send(new Message("VERSION:" + Main.getPrinter().getVersion()));
                send(new TimeLapse(Main.getPrinter().isTimelapseActive(), Main.getPrinter().getTimelapseInterval(), Main.getPrinter().getTimelapseType()));

                Serializable input;
                while (true) {
                    input = (Serializable) in.readObject();
                    try {
                        // A failing command is only logged, and the connection stays open.
                        ProtocolHandler.handleRemote(input, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Any read failure ends the session. That includes EOF when the client closes, the
                // expected case, which prints no trace.
                Main.getPrinter().showNotification("Information", clientIP + " disconnected");
                System.out.println(clientIP + " disconnected");
                if (e.getClass() != EOFException.class) {
                    e.printStackTrace();
                }
                closeConnection();
            }
        }
    }
}
