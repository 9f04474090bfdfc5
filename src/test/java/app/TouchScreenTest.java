/*
 * Drives the touch screen the way a user would: buttons are clicked by text or icon file name,
 * while the test plays the printer's controller and asserts the exact strings sent to it. Before
 * each test, the controller queue is cleared and any job left by a failed test is stopped. The
 * helpers write small G-code files, start prints and stop them, waiting for the state changes they
 * depend on.
 */
package app;

import static app.TestProgram.click;
import static app.TestProgram.selectRow;
import static app.TestProgram.shows;
import static app.TestProgram.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import eltero.protocols.PrinterStatus;

/**
 * The touch-screen jobs, clicked as a user does, with the test as the controller on 9999.
 */
class TouchScreenTest {

    private final Printer printer = Main.getPrinter();
    private TestController controller;

    @BeforeEach
    void connect() throws Exception {
        controller = TestProgram.controller();
        controller.clear();
        // a job left by a failed test
        if (printer.getState() != PrinterStatus.State.IDLE) stopPrint();
    }

    private static Path gcode(Path file) throws Exception {
        Files.createDirectories(file.getParent());
        // An absolute path is returned so that the START line can be compared with the path the
        // program sends.
        return Files.writeString(file, "G28\nG1 X10 Y10 Z0.2\n").toAbsolutePath();
    }

    /**
     * Prints the file and reports temperatures, as the controller does each second.
     */
    private void print(Path file) throws Exception {
        printer.print(file.toString());
        assertEquals("START:" + file, controller.next());
        // The report order is nozzle current, nozzle target, bed current, bed target, as the info
        // test shows with 180.5°/200.0° and 55.0°/60.0°.
        controller.send("TEMPS:21.0:0.0:21.0:0.0");
    }

    private void stopPrint() throws Exception {
        // The state is awaited first, so a print still starting is not stopped too early.
        assertTrue(waitFor(() -> printer.getState() != PrinterStatus.State.IDLE));
        printer.stop();
        assertEquals("CMD:STOP", controller.next());
    }

    @Test
    void infoFollowsTheController() throws Exception {
        click("INFO");

        controller.send("TEMPS:180.5:200.0:55.0:60.0");
        assertTrue(shows("180.5°/200.0°"));
        assertTrue(shows("55.0°/60.0°"));
        controller.send("LINE:G28");
        // After G28, X shows the home position 144.5.
        assertTrue(shows("X:144.5"));
        controller.send("LINE:G1 X10.0 Y20.0 Z0.3");
        assertTrue(shows("Y:20.0"));
        assertTrue(shows("Z:0.3"));
        controller.send("LINE:M220 S150");
        // M220 S150 appears as a speed of 150%.
        assertTrue(shows("Printing Speed: 150%"));
        controller.send("PROGRESS:42");
        assertTrue(shows("42%"));
        // M106 S90 is 50 % on the scale changeFanSpeed sends
        controller.send("LINE:M106 S90");
        assertTrue(shows("50 %"));
        // The info screen and the status object both turn the raw fan value into the same
        // percentage.
        assertEquals(50, printer.getStatus().getFanSpeed());
    }

    @Test
    void printPauseResumeStopAndFinish() throws Exception {
        Path file = gcode(Paths.get("Workspace", "G-Codes", "cube.gcode"));
        print(file);
        assertTrue(shows("Model: cube.gcode"));
        assertTrue(shows("State : PRINTING"));

        click("PAUSE");
        assertEquals("CMD:PAUSE", controller.next());
        assertTrue(waitFor(() -> printer.getState() == PrinterStatus.State.PAUSED));
        click("RESUME");
        assertEquals("CMD:RESUME", controller.next());
        click("STOP");
        assertEquals("CMD:STOP", controller.next());
        // A stop clears the model name back to N/A.
        assertTrue(waitFor(() -> printer.getModel().equals("N/A")));

        print(file);
        controller.send("FINISHED");
        assertTrue(waitFor(() -> printer.getState() == PrinterStatus.State.IDLE));
        // FINISHED returns the printer to idle and sets the progress to 100%.
        assertTrue(shows("100%"));
    }

    @Test
    void keypadClampsDeletesAndApplies() throws Exception {
        print(gcode(Paths.get("Workspace", "G-Codes", "cube.gcode")));
        click("ADJUST");
        click("PRINTING SPEED");

        // Typing 1234 is held at 1000, and DELETE then drops the last digit to 100.
        for (String key : new String[]{"1", "2", "3", "4"}) click(key);
        assertTrue(shows("1000"));
        click("DELETE");
        assertTrue(shows("100"));
        for (int i = 0; i < 3; i++) click("DELETE");
        click("APPLY");
        // After three more deletes the field is empty. APPLY then sends nothing, which a short 500
        // ms wait confirms.
        assertNull(controller.next(500));

        click("5");
        click("0");
        click("APPLY");
        // A value of 50 goes out as M220 S50.
        assertEquals("SEND:M220 S50", controller.next());
        stopPrint();
    }

    @Test
    void jogClampsAtTheEdgeAndNeedsHoming() throws Exception {
        click("PRINTER");
        click("MOVE");
        click("OFF");
        // Motors off leaves the printer unhomed. The next arrow therefore asks first, and
        // answering NO sends nothing.
        assertEquals("SEND:M84", controller.next());

        click("arrowW.png");
        click("NO");
        assertNull(controller.next(500));

        click("HOME");
        assertEquals("SEND:G28", controller.next());
        // Y is at its home, the edge of the travel
        click("arrowN.png");
        assertEquals("SEND:G1 X144.5 Y-14.0 Z0.0 F8000", controller.next());
        click("arrowW.png");
        // The west arrow moves X by 10, from 144.5 to 154.5, with Y held at its edge of -14.
        assertEquals("SEND:G1 X154.5 Y-14.0 Z0.0 F8000", controller.next());
        click("OFF");
        assertEquals("SEND:M84", controller.next());
    }

    @Test
    void printsTheSelectedFileFromWorkspaceAndUsb() throws Exception {
        Path file = gcode(Paths.get("Workspace", "G-Codes", "workspace.gcode"));
        click("PRINTER");
        click("PRINT");
        click("WORKSPACE");
        click("REFRESH WORKSPACE");
        selectRow("workspace.gcode");
        click("PRINT");
        assertEquals("START:" + file, controller.next());
        stopPrint();

        Path media = Paths.get("/media", "pi");
        // USB drives are looked for under /media/pi. The folder is removed again only if the test
        // created it.
        boolean made = !Files.exists(media);
        Path drive = media.resolve("eltero-test");
        try {
            Path part = gcode(drive.resolve("part.gcode"));
            // The first print's messages are dropped, so the START check below sees only the USB
            // print.
            controller.clear();
            click("PRINTER");
            click("PRINT");
            click("USB");
            click("REFRESH USBS");
            selectRow("eltero-test");
            // The drive is chosen first from the drive list, and then the file inside it.
            selectRow("part.gcode");
            click("PRINT");
            assertEquals("START:" + part, controller.next());
            stopPrint();
        } finally {
            Files.deleteIfExists(drive.resolve("part.gcode"));
            Files.deleteIfExists(drive);
            if (made) Files.deleteIfExists(media);
        }
    }

    @Test
    void extrudeWhenHomedAndHotLightAndCooldown() throws Exception {
        // Homing and a cold report set up the case where extruding needs the nozzle heated first.
        printer.goHome();
        controller.send("TEMPS:21.0:0.0:21.0:0.0");
        assertTrue(waitFor(() -> printer.getNozzleTemp() == 21.0));
        click("PRINTER");
        click("ACTIONS");
        click("EXTRUDE & RETRACT");
        controller.clear();

        // a cold nozzle: YES heats it, and nothing is extruded yet
        click("EXTRUDE");
        click("YES");
        assertEquals("SEND:M106 S180", controller.next());
        assertEquals("SEND:M104 S200", controller.next());
        // YES only starts heating, with the fan at S180 and the nozzle target at 200. The 500 ms
        // wait shows no extrusion was sent.
        assertNull(controller.next(500));

        controller.send("TEMPS:200.0:200.0:21.0:0.0");
        assertTrue(waitFor(() -> printer.getNozzleTemp() == 200.0));
        click("EXTRUDE");
        // With the nozzle at 200, one message carries four lines: absolute extrusion, reset E,
        // extrude 3 at F200, reset E again.
        assertEquals("SEND:M82\nG92 E0\nG1 F200 E3\nG92 E0", controller.next());

        click("BACK");
        click("LIGHT ON/OFF");
        assertEquals("SEND:M355 S1", controller.next());
        click("LIGHT ON/OFF");
        assertEquals("SEND:M355 S0", controller.next());
        click("COOLDOWN");
        assertEquals("SEND:M140 S0", controller.next());
        // Cooldown zeroes the bed before the nozzle.
        assertEquals("SEND:M104 S0", controller.next());
    }

    @Test
    void streamStartsAndTimeLapseApplyIsSaved() throws Exception {
        click("PRINTER");
        click("CAMERA");
        click("START STREAM");
        assertTrue(shows("STREAMING URL"));
        assertTrue(printer.isStreaming());
        // The stream is stopped directly, so it does not outlive the test.
        printer.stopStreaming();

        int interval = printer.getTimelapseInterval();
        click("TIMELAPSE");
        click("INACTIVE");
        // The up arrow raises the interval by one, and the shown value follows.
        click("upArrow48px.png");
        assertTrue(shows(String.valueOf(interval + 1)));
        // a report from the controller refreshes the screen, and keeps the edits
        controller.send("TEMPS:23.0:0.0:21.0:0.0");
        assertTrue(waitFor(() -> printer.getNozzleTemp() == 23.0));
        click("APPLY");
        assertTrue(waitFor(printer::isTimelapseActive));

        // A fresh instance must report the applied values, which shows they were saved and not
        // only held in memory.
        Printer reread = new Printer();
        assertTrue(reread.isTimelapseActive());
        assertEquals(interval + 1, reread.getTimelapseInterval());
        // applied again while active, the time-lapse script keeps running
        printer.setTimeLapse(true, interval + 1, 0);
        // The private pTimelapse field is read by reflection to confirm that the script handle is
        // still set after re-applying.
        Field script = Printer.class.getDeclaredField("pTimelapse");
        script.setAccessible(true);
        assertNotNull(script.get(printer));
        // The old interval is restored and the time-lapse turned off for later tests.
        printer.setTimeLapse(false, interval, 0);
    }
}
