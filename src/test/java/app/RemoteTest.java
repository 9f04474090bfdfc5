/*
 * Integration tests of the remote side. Each test opens its own TestClient connections on 9099 and
 * reads what the program passes on to the single shared controller link. Controller messages
 * queued by earlier tests are cleared first, so each next() sees only this test's traffic. Tests
 * that write real files, settings or time-lapse values restore them at the end.
 */
package app;

import static app.TestProgram.click;
import static app.TestProgram.selectRow;
import static app.TestProgram.shows;
import static app.TestProgram.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.ini4j.Ini;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eltero.protocols.FileTransfer;
import eltero.protocols.LinearMove;
import eltero.protocols.Message;
import eltero.protocols.PrinterStatus;
import eltero.protocols.TimeLapse;
import eltero.protocols.WiFiChange;
import eltero.protocols.WiFis;

/**
 * The remote jobs, with a client of the test's own on 9099 and the test as the controller on 9999.
 */
class RemoteTest {

    /**
     * This is the one program instance that TestProgram starts, shared by every test in the JVM.
     */
    private final Printer printer = Main.getPrinter();
    private TestController controller;

    @BeforeEach
    void connect() throws Exception {
        // On first use, this starts the program and waits until it has read a first temperature
        // report from the test controller.
        controller = TestProgram.controller();
        controller.clear();
    }

    @Test
    void connectGivesStatusVersionAndTimeLapseThenStatusEachSecond() throws Exception {
        // beside a client that has not sent its stream header yet
        try (Socket connecting = new Socket("localhost", 9099); TestClient client = new TestClient()) {
            // The first object must be a status. The typed next calls then skip unrelated objects
            // for up to 5 seconds each, and the two later statuses show that status keeps
            // arriving.
            assertInstanceOf(PrinterStatus.class, client.next());
            assertNotNull(client.next(Message.class, m -> m.getContent().equals("VERSION:1.3.0")));
            assertNotNull(client.next(TimeLapse.class, t -> true));
            assertNotNull(client.next(PrinterStatus.class, s -> true));
            assertNotNull(client.next(PrinterStatus.class, s -> true));
        }
    }

    @Test
    void messagesCommandThePrinterAndAreAnsweredWithStatus() throws Exception {
        try (TestClient client = new TestClient()) {
            client.send(new Message("FANSPEED:50"));
            // A fan speed of 50 goes to the controller as M106 S90, and the next status reports
            // 50.
            assertEquals("SEND:M106 S90", controller.next());
            assertNotNull(client.next(PrinterStatus.class, s -> s.getFanSpeed() == 50));

            client.send(new Message("START:/tmp/remote.gcode"));
            assertEquals("START:/tmp/remote.gcode", controller.next());
            assertNotNull(client.next(PrinterStatus.class, s -> s.getState() == PrinterStatus.State.PRINTING));
            client.send(new Message("CMD:STOP"));
            assertEquals("CMD:STOP", controller.next());

            client.send(new Message("CMD:GETWIFIS"));
            WiFis wiFis = client.next(WiFis.class, w -> true);
            // The expected list includes an empty name and names with a colon and spaces, so names
            // have to come through unchanged.
            assertArrayEquals(new String[]{"HomeNet", "", "Cafe: Guest", "Workshop 5G"}, wiFis.getWiFis());

            client.send(new Message("M114"));
            // A message with none of the known prefixes reaches the controller exactly as sent.
            assertEquals("M114", controller.next());
        }
    }

    @Test
    void fileTransferLandsInTheWorkspaceAndCannotLeaveIt(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("sent.gcode"), "G28\n");
        FileTransfer escaping = new FileTransfer(file.toFile());
        // The file name is overwritten by reflection, since a real file could not produce a name
        // with a parent step in it.
        Field name = FileTransfer.class.getDeclaredField("fileName");
        name.setAccessible(true);
        name.set(escaping, "../escaped.gcode");

        try (TestClient client = new TestClient()) {
            client.send(new FileTransfer(file.toFile()));
            Path landed = Paths.get("Workspace", "G-Codes", "sent.gcode");
            assertTrue(waitFor(() -> Files.exists(landed)));
            assertEquals("G28\n", Files.readString(landed));

            client.send(escaping);
            // The M114 reaching the controller is taken as a sign that the earlier escaping
            // transfer has been handled before the absence check.
            client.send(new Message("M114"));
            assertEquals("M114", controller.next());
            assertFalse(Files.exists(Paths.get("Workspace", "escaped.gcode")));
        }
    }

    @Test
    void wiFiChangeAndTheNetworkScreenWriteTheNetwork() throws Exception {
        Path conf = Paths.get("/etc/wpa_supplicant/wpa_supplicant.conf");
        // The folder's existence and the file's old bytes are recorded first, so the finally block
        // can put the machine back as it was.
        boolean madeDir = !Files.isDirectory(conf.getParent());
        byte[] found = Files.exists(conf) ? Files.readAllBytes(conf) : null;
        Files.createDirectories(conf.getParent());
        try (TestClient client = new TestClient()) {
            client.send(new WiFiChange("HomeNet", "secret1"));
            // read yields an empty string until the file exists, so waitFor keeps polling for
            // about 5 seconds.
            assertTrue(waitFor(() -> read(conf).contains(" ssid=\"HomeNet\"\n psk=\"secret1\"")));

            click("SETTINGS");
            click("NETWORK");
            click("SEARCH WIFIS");
            selectRow("Workshop 5G");
            // type fills the first shown editable text field it finds, here the screen's password
            // field.
            TestProgram.type("secret2");
            click("CONNECT");
            assertTrue(shows("Connecting to Workshop 5G"));
            // No wait is needed here, because the screen shows its notice only after changeWiFi
            // returns.
            assertTrue(read(conf).contains(" ssid=\"Workshop 5G\"\n psk=\"secret2\""));
        } finally {
            if (found != null) Files.write(conf, found);
            else Files.deleteIfExists(conf);
            if (madeDir) Files.deleteIfExists(conf.getParent());
        }
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    void timeLapseIsSavedAndReachesTheOtherClients() throws Exception {
        try (TestClient sender = new TestClient(); TestClient other = new TestClient()) {
            sender.send(new TimeLapse(false, 7, 1));
            // The setting sent by one client must reach the other one with interval 7 and type 1.
            assertNotNull(other.next(TimeLapse.class, t -> t.getInterval() == 7 && t.getType() == 1));
            Ini config = new Ini(new File("config.pt"));
            assertEquals("7", config.get("Time-Lapse", "interval"));
            assertEquals("1", config.get("Time-Lapse", "type"));
        } finally {
            // The previous values are put back, so later tests and config.pt start from an
            // inactive time-lapse with interval 5.
            printer.setTimeLapse(false, 5, 0);
        }
    }

    @Test
    void linearMoveMovesTheHomedPrinter() throws Exception {
        try (TestClient client = new TestClient()) {
            // Homing comes first, since a move on an unhomed printer is not sent.
            client.send(new Message("CMD:HOME"));
            assertEquals("SEND:G28", controller.next());
            client.send(new LinearMove(10, 20, 5));
            // Coordinates are written with one decimal and a fixed feed rate of 8000.
            assertEquals("SEND:G1 X10.0 Y20.0 Z5.0 F8000", controller.next());
        }
    }

    @Test
    void objectsOutsideTheProtocolsAreRefused() throws Exception {
        try (TestClient client = new TestClient()) {
            client.send(new File("/tmp"));
            // File is Serializable but is not one of the protocol classes, and the program answers
            // it by closing the connection.
            assertTrue(client.isClosed());
        }
    }
}
