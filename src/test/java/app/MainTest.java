package app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MainTest {

    @Test
    void startShowsWindowAndListensOnBothPorts() throws Exception {
        TestProgram.start();

        assertTrue(Main.getPrinter().getGUI().isShowing());
        assertTrue(TestProgram.isListening(9099));
        assertTrue(TestProgram.isListening(9999));
    }
}
