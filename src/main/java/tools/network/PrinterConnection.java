/*
 * Runs a TCP server on port 9999 that the printer connects to, one connection at a time, and keeps
 * the app's printer model in step with what the printer reports. connect() accepts a socket,
 * stores its data streams in static fields and calls read(). read() blocks on length-prefixed UTF
 * strings and routes each one by keyword to a handler that updates the shared Printer and
 * refreshes its GUI. Strings that match no keyword go to remote clients through the server's
 * broadcast. write() uses the same static output stream, so it only reaches a printer while
 * connect() has one attached.
 */
package tools.network;

import app.Main;
import app.Printer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import eltero.protocols.Message;

import screenUtils.ElteroDialog;

// Handles connection specific things
public class PrinterConnection {

    /**
     * Read once when the class loads, so Main must already hold its printer by the time this class
     * is first used.
     */
    private static final Printer printer = Main.getPrinter();

    public static List<String> file = new ArrayList<>();

    /**
     * Set for each accepted socket and set back to null when a connection ends with an error, so
     * write() then fails with a NullPointerException.
     */
    private static DataOutputStream out = null;
    private static DataInputStream input = null;

    public static void connect(){
        try {
            ServerSocket server = new ServerSocket(9999);
            System.out.println("[INFO - Printer Connection]: Server started.");
            // noinspection InfiniteLoopStatement
            while (true) {
                // The socket is closed by try-with-resources once read() returns at end of stream
                // or throws, and the loop then waits for the next printer. A failure in accept()
                // also lands in the catch below, so only a failure to open the ServerSocket
                // reaches the outer handler.
                try (Socket socket = server.accept()) {
                    System.out.println("[INFO - Printer Connection]: Printer connected.");
                    out = new DataOutputStream(socket.getOutputStream());
                    input = new DataInputStream(socket.getInputStream());
                    read();
                } catch (Exception e) {
                    printer.showNotification("Error", "Printer connection error." + "\n" + "Reconnecting..");
                    out = null;
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            new ElteroDialog("Critical Error", "Printer connection terminated.");
            e.printStackTrace();
        }
    }

    /**
     * writeUTF sends a two-byte length followed by modified UTF-8, the framing that readUTF
     * expects on the other end. A string whose encoding exceeds 65535 bytes throws.
     */
    public static void write(String data) throws IOException, NullPointerException {
            out.writeUTF(data);
            out.flush();
            System.out.println("[INFO - Printer Connection]: Sent: " + data);
    }

    public static void read(){
        String data;
        while(true) {
            try {
                // The first keyword found wins, checked in the order LINE, PROGRESS, TEMPS,
                // FINISHED. A handled string breaks out before the log and broadcast below.
                switch (data = input.readUTF()) {
                    default:
                        if (data.contains("LINE")) {
                            handleLine(data);
                            break;

                        } else if (data.contains("PROGRESS")) {
                            handleProgress(data);
                            break;

                        } else if (data.contains("TEMPS")) {
                            handleTemps(data);
                            break;

                        } else if (data.contains("FINISHED")) {
                            handleFinished();
                            break;

                        }
                        // Only strings that matched no keyword get here, and each is sent to every
                        // remote client wrapped in a Message.
                        System.out.println("[INFO - Printer Connection]: Received: " + data);
                        Main.getRemoteServer().broadcast(new Message(data));
                        break;
                }
            } catch (EOFException e) {
                // Printer closed the stream; return so connect() can accept a new connection
                return;
            } catch (IOException e) {
                // A broken link (e.g. a reset); connect() reports it and accepts a new connection
                throw new UncheckedIOException(e);
            } catch (Exception e) {
                // Other failures, such as a parse error from a malformed TEMPS or PROGRESS string,
                // are logged and the loop reads the next message.
                e.printStackTrace();
            }
        }
    }

    /**
     * An IOException from here reaches read()'s IOException branch, which ends the connection.
     */
    private static void handleFinished() throws IOException {
          printer.finished();
          printer.refreshGUI();
    }

    /**
     * Parses the echoed G-code after the first colon. For "LINE:G1 X10.5 Y20 F1200", the text "G1
     * X10.5 Y20 F1200" is split on spaces: X10.5 sets x to 10.5 and Y20 sets y to 20, while F1200
     * matches no axis and is skipped. A parse failure is only logged, and the GUI is refreshed
     * either way.
     */
    private static void handleLine(String line)  {
        try {
            if (line.contains("G0") || line.contains("G1")) {
                String data = line.split(":")[1];
                if (data.contains("X") || data.contains("Y") || data.contains("Z") || data.contains("F")) {
                    for (String param : data.split(" ")) {
                        if (param.contains("X")) {
                            printer.setX(Double.parseDouble(param.substring(1)));
                        }
                        if (param.contains("Y")) {
                            printer.setY(Double.parseDouble(param.substring(1)));
                        }
                        if (param.contains("Z")) {
                            System.out.println("Z: " + param.substring(1));
                            printer.setZ(Double.parseDouble(param.substring(1)));
                        }
                    }
                }
            }else {
                if (line.contains("G28")){
                    printer.setIsHomed(true);
                    // After G28 the model is set to these fixed coordinates, not to values read
                    // from the printer.
                    printer.setX(144.5);
                    printer.setY(-14.0);
                    printer.setZ(0.0);
                }else if (line.contains("M106")){
                    // 0 to 180 -> 0 to 100, the scale changeFanSpeed sends
                    printer.setFanSpeed(Integer.parseInt(line.split(" ")[1].substring(1)) * 100 / 180);
                }else if (line.contains("M220")){
                    // "M220 S150" gives 150, passed on unscaled. The M106 branch above reads the
                    // same second token, so S90 becomes 90*100/180 = 50 with integer division.
                    printer.setPrinterSpeed(Integer.parseInt(line.split(" ")[1].substring(1)));
                }
            }
        }catch (Exception e){
            System.out.println("Contains Line Parsing Exception");
        }

        printer.refreshGUI();
    }

    /**
     * Expects four colon-separated values after the keyword. "TEMPS:a:b:c:d" sets the nozzle,
     * nozzle goal, bed and bed goal from a to d in that order. Fewer fields throw
     * ArrayIndexOutOfBoundsException, which read() logs.
     */
    private static void handleTemps(String data){
        String[] temps = data.split(":");
        printer.setNozzleTemp(Double.parseDouble(temps[1]));
        printer.setNozzleTempGoal(Double.parseDouble(temps[2]));
        printer.setBedTemp(Double.parseDouble(temps[3]));
        printer.setBedTempGoal(Double.parseDouble(temps[4]));
        printer.refreshGUI();
    }

    /**
     * "PROGRESS:42" sets progress to 42. The value must be an integer string, because a decimal
     * fails parseInt.
     */
    private static void handleProgress(String data){
        int rounded = Integer.parseInt(data.split(":")[1]);
        printer.setProgress(rounded);
        printer.refreshGUI();
    }
}
