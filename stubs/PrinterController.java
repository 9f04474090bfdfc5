/*
 * Stand-in for the printer's controller process (/usr/local/Eltero/printcore.py) and the printer
 * board behind it, for machines without them. It is not the real controller: it simulates the
 * board's temperatures and runs G-code files at a steady pace, speaking the program's protocol
 * (writeUTF strings on TCP 9999).
 *
 * Start: java stubs/PrinterController.java [host] [port]   (default localhost 9999)
 */

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrinterController {

    private static final double ROOM = 21.0;
    // Pace of a print job, one line each
    private static final long LINE_MILLIS = 300;

    private DataOutputStream out;
    private double nozzle = ROOM, nozzleTarget = 0, bed = ROOM, bedTarget = 0;
    private volatile Thread job;
    private volatile boolean paused;

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "localhost";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9999;
        PrinterController controller = new PrinterController();

        // retry until the program listens, and again whenever the connection drops
        while (true) {
            try (Socket socket = new Socket(host, port)) {
                System.out.println("Connected to " + host + ":" + port);
                controller.run(socket);
            } catch (IOException e) {
                Thread.sleep(1000);
            }
        }
    }

    private void run(Socket socket) throws IOException {
        out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());

        Thread board = new Thread(this::simulateBoard);
        board.setDaemon(true);
        board.start();
        try {
            while (true) handle(in.readUTF());
        } catch (EOFException e) {
            System.out.println("Disconnected");
        } finally {
            board.interrupt();
            stopJob();
        }
    }

    private void handle(String message) throws IOException {
        System.out.println("Received: " + message);
        if (message.startsWith("SEND:")) {
            for (String line : message.substring(5).split("\n")) runLine(line.trim(), false);
        } else if (message.startsWith("START:")) {
            start(message.substring(6));
        } else if (message.equals("CMD:PAUSE")) {
            paused = true;
        } else if (message.equals("CMD:RESUME")) {
            paused = false;
        } else if (message.equals("CMD:STOP")) {
            stopJob();
        } else if (message.equals("CMD:SHUTDOWN")) {
            System.exit(0);
        }
    }

    /**
     * Every second the temperatures move a few degrees toward their targets and are reported.
     */
    private void simulateBoard() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                synchronized (this) {
                    nozzle = approach(nozzle, nozzleTarget, 5);
                    bed = approach(bed, bedTarget, 2);
                }
                write(String.format(Locale.ROOT, "TEMPS:%.1f:%.1f:%.1f:%.1f", nozzle, nozzleTarget, bed, bedTarget));
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException e) {
            // the connection ended
        }
    }

    private static double approach(double value, double target, double step) {
        double goal = Math.max(target, ROOM);
        return value < goal ? Math.min(goal, value + step) : Math.max(goal, value - step);
    }

    /**
     * Runs one g-code line on the board; in a job, M109 and M190 wait for their temperature.
     */
    private void runLine(String line, boolean wait) throws IOException {
        String[] words = line.split("\\s+");
        double value = parameter(words, 'S');
        switch (words[0]) {
            case "M104", "M109" -> setNozzleTarget(value);
            case "M140", "M190" -> setBedTarget(value);
            case "G28", "G0", "G1", "M84", "M82", "M106", "M220", "G92", "M355" -> { }
            default -> {
                if (!line.isEmpty()) System.out.println("Unknown g-code: " + line);
            }
        }
        while (wait && (words[0].equals("M109") && nozzle < value || words[0].equals("M190") && bed < value)) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static double parameter(String[] words, char name) {
        for (String word : words) {
            if (word.length() > 1 && word.charAt(0) == name) return Double.parseDouble(word.substring(1));
        }
        return 0;
    }

    private synchronized void setNozzleTarget(double target) {
        nozzleTarget = target;
    }

    private synchronized void setBedTarget(double target) {
        bedTarget = target;
    }

    private void start(String path) throws IOException {
        List<String> lines = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(path))) {
                // comments and blank lines are skipped
                String code = line.replaceAll(";.*", "").trim();
                if (!code.isEmpty()) lines.add(code);
            }
        } catch (IOException e) {
            write("Couldn't open the file " + path);
            return;
        }
        stopJob();
        paused = false;
        job = new Thread(() -> print(lines));
        job.setDaemon(true);
        job.start();
    }

    private void print(List<String> lines) {
        try {
            int percent = 0;
            for (int i = 0; i < lines.size(); i++) {
                while (paused) Thread.sleep(100);
                runLine(lines.get(i), true);
                if (Thread.currentThread().isInterrupted()) return;
                write("LINE:" + lines.get(i));
                if ((i + 1) * 100 / lines.size() != percent) {
                    percent = (i + 1) * 100 / lines.size();
                    write("PROGRESS:" + percent);
                }
                Thread.sleep(LINE_MILLIS);
            }
            write("FINISHED");
        } catch (IOException | InterruptedException e) {
            // stopped, or the connection ended
        }
    }

    private void stopJob() {
        Thread running = job;
        job = null;
        if (running != null) running.interrupt();
    }

    private void write(String message) throws IOException {
        synchronized (out) {
            out.writeUTF(message);
            out.flush();
        }
    }
}
