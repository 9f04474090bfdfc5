package app;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * A remote app of the test's own on 9099: it sends objects and keeps what comes back.
 */
public final class TestClient implements AutoCloseable {

    // stands for the end of the connection
    private static final Object CLOSED = new Object();

    private final Socket socket;
    private final ObjectOutputStream out;
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

    public TestClient() throws IOException {
        socket = new Socket("localhost", 9099);
        // The output stream comes first: ObjectInputStream's constructor blocks until the peer's
        // header arrives, and the program may wait for ours.
        out = new ObjectOutputStream(socket.getOutputStream());
        ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
        // A daemon reader queues everything, so tests can wait with a timeout and the JVM isn't
        // kept alive.
        Thread reader = new Thread(() -> {
            try {
                while (true) received.add(in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                // The marker goes in after the last object, so everything received before it stays
                // readable.
                received.add(CLOSED);
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    public void send(Serializable data) throws IOException {
        out.writeObject(data);
        out.flush();
    }

    /**
     * The next object received, or null when none came within 5 seconds.
     */
    public Object next() throws InterruptedException {
        return received.poll(5, TimeUnit.SECONDS);
    }

    /**
     * The next object of that type and kind within 5 seconds, or null; others are skipped.
     */
    public <T> T next(Class<T> type, Predicate<T> wanted) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // One deadline covers all skipped objects, so the whole wait stays 5 seconds; skipped
        // objects are gone for later calls.
        for (Object o; (o = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (type.isInstance(o) && wanted.test(type.cast(o))) return type.cast(o);
        }
        return null;
    }

    /**
     * True once the program has ended the connection.
     */
    public boolean isClosed() throws InterruptedException {
        // Skips other objects until the marker; false after 5 seconds while the link stays open.
        return next(Object.class, o -> o == CLOSED) != null;
    }

    @Override
    public void close() throws IOException {
        // Closing makes the reader's readObject fail, which queues the marker.
        socket.close();
    }
}
