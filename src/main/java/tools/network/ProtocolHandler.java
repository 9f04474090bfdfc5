/*
 * Dispatches each object a remote client sends to the matching action on the shared Printer,
 * chosen by the object's runtime protocol type. A Message carries colon-separated text whose
 * prefix selects a command, and text with no known prefix goes to the printer unchanged. Whichever
 * branch runs, the current printer status is then sent back to the requesting connection only.
 * Exceptions propagate to the caller's read loop.
 */
package tools.network;

import app.Main;
import app.Printer;

import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Paths;

import eltero.protocols.FileTransfer;
import eltero.protocols.LinearMove;
import eltero.protocols.Message;
import eltero.protocols.TimeLapse;
import eltero.protocols.WiFiChange;
import eltero.protocols.WiFis;

public final class ProtocolHandler {

    public static void handleRemote(Serializable data, Server.ConnectionThread conn) throws IOException {
        Printer printer = Main.getPrinter();

        System.out.println(data);

        if (data instanceof Message) {
            String message = ((Message) data).getContent();

            // "START:part.gcode" prints part.gcode. Only the second colon field is used, so a name
            // holding a colon is cut at that colon.
            if (message.startsWith("START:")) {
                String fileName = message.split(":")[1];
                printer.print(fileName);
            } else if (message.startsWith("CMD")) {
                String cmd = message.split(":")[1];
                // A CMD value not listed here does nothing, but the status reply is still sent.
                switch (cmd) {
                    case "PAUSE":
                        printer.pause();
                        break;
                    case "RESUME":
                        printer.resume();
                        break;
                    case "STOP":
                        printer.stop();
                        break;
                    case "HOME":
                        printer.goHome();
                        break;
                    case "MOTOROFF":
                        printer.stopMotor();
                        break;
                    case "SHUTDOWN":
                        printer.shutdown();
                        break;
                    case "GETWIFIS":
                        conn.send(new WiFis(Util.getWifis()));
                        break;
                    case "CAMERA":
                        // Camera control needs a third field, as in "CMD:CAMERA:START". Any word
                        // other than START or STOP is ignored, and a missing field throws.
                        String command = message.split(":")[2];

                        if (command.equals("START")) {
                            printer.startStreaming();
                        } else if (command.equals("STOP")) {
                            printer.stopStreaming();
                        }
                        break;
                }
            } else if (message.startsWith("PRINTERSPEED")) {
                // "PRINTERSPEED:150" passes 150. Non-numeric text throws NumberFormatException out
                // to the caller.
                int printerSpeed = Integer.parseInt(message.split(":")[1]);
                printer.changePrinterSpeed(printerSpeed);
            } else if (message.startsWith("FANSPEED")) {
                int fanSpeed = Integer.parseInt(message.split(":")[1]);
                printer.changeFanSpeed(fanSpeed);
            } else if (message.startsWith("STREAM")) {
                // parseBoolean gives true only for "true" in any letter case, so every other value
                // turns streaming off.
                boolean stream = Boolean.parseBoolean(message.split(":")[1]);
                printer.setStreaming(stream);
            } else {
                printer.send(message);
            }
        } else if (data instanceof FileTransfer) {
            FileTransfer fileTransfer = (FileTransfer) data;
            // Uploaded files are saved under Workspace/G-Codes inside the working directory.
            fileTransfer.saveFile(Paths.get(eltero.commons.Util.getWorkingDirectory(), "Workspace", "G-Codes"));
        } else if (data instanceof WiFiChange) {
            WiFiChange wiFiChange = (WiFiChange) data;
            printer.changeWiFi(wiFiChange.getSSID(), wiFiChange.getPassword());
        } else if (data instanceof TimeLapse) {
            TimeLapse timeLapse = (TimeLapse) data;
            printer.setTimeLapse(timeLapse.getActive(), timeLapse.getInterval(), timeLapse.getType());
        } else if (data instanceof LinearMove) {
            LinearMove move = (LinearMove) data;
            printer.move(move.getX(), move.getY(), move.getZ());
        } else {
            System.out.println("[WARNING] Unhandled data protocol!");
        }
        // This also runs for unhandled types, so every received object gets exactly one status
        // reply.
        conn.send(printer.getStatus());
    }
}
