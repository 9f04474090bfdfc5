package app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void startShowsWindowListensAndTheSplashClickOpensMenuAndInfo() throws Exception {
        TestProgram.start();

        assertTrue(Main.getPrinter().getGUI().isShowing());
        assertTrue(TestProgram.isListening(9099));
        assertTrue(TestProgram.isListening(9999));
        assertTrue(TestProgram.shows("SETTINGS"));
        assertTrue(TestProgram.shows("ADJUST"));
    }

    @Test
    void theControllerIsTakenAgainAfterItsLinkIsReset() throws Exception {
        TestController controller = TestProgram.resetController();
        controller.send("TEMPS:22.0:0.0:21.0:0.0");
        assertTrue(TestProgram.waitFor(() -> Main.getPrinter().getNozzleTemp() == 22.0));
    }
}
