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
}
