package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void startShowsWindowListensAndTheSplashClickOpensMenuAndInfo() throws Exception {
        // start runs the program only once per JVM, so every test shares it.
        TestProgram.start();

        assertTrue(Main.getPrinter().getGUI().isShowing());
        assertTrue(TestProgram.isListening(9099));
        assertTrue(TestProgram.isListening(9999));
        assertTrue(TestProgram.shows("SETTINGS"));
        assertTrue(TestProgram.shows("ADJUST"));
    }

    @Test
    void aConfigWithoutIntervalAndTypeGivesTheDefaults() throws Exception {
        TestProgram.start();
        Path config = Paths.get("config.pt");
        // The real config.pt is written back in finally, so later tests see it unchanged.
        byte[] kept = Files.readAllBytes(config);
        try {
            Files.writeString(config, "[Time-Lapse]\nactive = true\n");
            // A missing interval gives 5 and is also written into the file.
            assertEquals(5, new Printer().getTimelapseInterval());
            assertTrue(Files.readString(config).contains("interval = 5"));
        } finally {
            Files.write(config, kept);
        }
    }

    @Test
    void theControllerIsTakenAgainAfterItsLinkIsReset() throws Exception {
        // After the reset, reports must come from the new controller's link.
        TestController controller = TestProgram.resetController();
        controller.send("TEMPS:22.0:0.0:21.0:0.0");
        assertTrue(TestProgram.waitFor(() -> Main.getPrinter().getNozzleTemp() == 22.0));
    }
}
