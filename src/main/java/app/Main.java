/*
 * Starts the printer app on the Swing event thread: it shows the screen of the shared Printer,
 * opens a TCP server on port 9099, and sends status to its clients on a timer. The printer and
 * updater are built once when Main loads, and other code reaches them through static getters;
 * remoteServer stays null until the startup task has run.
 */
package app;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;

import eltero.commons.Util;
import eltero.commons.update.GithubAutoUpdater;

import screen.RPiScreen;

import tools.GithubAutoUpdaterConfig;
import tools.network.PrinterConnection;
import tools.network.Server;

public class Main {
    private static final Printer printer = new Printer();
    private static final GithubAutoUpdater updater = new GithubAutoUpdater(new GithubAutoUpdaterConfig());
    private static Server remoteServer;

    public static void main(String[] args) {
        EventQueue.invokeLater(() -> {
            try {
                // Start the GUI
                RPiScreen frame = getPrinter().getGUI();
                frame.setVisible(true);

                // Start a TCP server for remote clients
                remoteServer = new Server(9099);
                remoteServer.startServer();

                // broadcast status every 1 second to the clients
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        remoteServer.broadcastStatus();
                    }
                };
                // The first broadcast comes after 500 ms, then one every 1000 ms, on the Timer's
                // own thread rather than the event thread.
                timer.schedule(timerTask, 500, 1000);

                // Initialize communication with the controller
                new Thread(PrinterConnection::connect).start();
                // This waits on the event thread before the production script runs.
                Thread.sleep(500);

                // if in production run the printcore script
                if (!Util.isDevelopment()) Runtime.getRuntime().exec("sudo /usr/bin/python3 /usr/local/Eltero/printcore.py");

            } catch (Exception e) {
                // If any step throws, the steps after it are skipped.
                e.printStackTrace();
            }
        });
    }

    /**
     * This returns null until the startup task has created the server.
     */
    public static Server getRemoteServer() {
        return remoteServer;
    }

    public static Printer getPrinter() {
        return printer;
    }

    public static GithubAutoUpdater getUpdater() {
        return updater;
    }

}
