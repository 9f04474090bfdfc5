package app;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Starts the program once per test JVM, as Main.main does: its ports are fixed.
 */
public final class TestProgram {

    private static boolean started;

    private TestProgram() {
    }

    public static synchronized void start() throws InterruptedException {
        if (!started) {
            Main.main(new String[0]);
            started = true;
        }
        for (int i = 0; i < 100 && !(isListening(9099) && isListening(9999)); i++) Thread.sleep(100);
    }

    /**
     * A port is taken when it can't be bound; no connection is made to it.
     */
    public static boolean isListening(int port) {
        try (ServerSocket ignored = new ServerSocket(port)) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }
}
