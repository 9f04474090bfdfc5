package app;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the printer's controller on 9999 for the tests, speaking writeUTF strings as it does.
 */
public final class TestController {

    private final Socket socket;
    private final DataOutputStream out;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    TestController() throws IOException {
        socket = new Socket("localhost", 9999);
        out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true) received.add(in.readUTF());
            } catch (IOException e) {
                // the program closed the link
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Synchronized so messages from several threads don't mix their bytes.
     */
    public synchronized void send(String message) throws IOException {
        out.writeUTF(message);
        out.flush();
    }

    /**
     * The next message the program sent, or null when none came within 5 seconds.
     */
    public String next() throws InterruptedException {
        return next(5000);
    }

    public String next(long millis) throws InterruptedException {
        return received.poll(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Ends the link with a reset, as a broken network does.
     */
    public void reset() throws IOException {
        // Linger 0 makes close send a TCP reset instead of a normal close.
        socket.setSoLinger(true, 0);
        socket.close();
    }

    public void clear() {
        // Only messages already queued are dropped.
        received.clear();
    }
}
