package app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the program once per test JVM, as Main.main does (its ports are fixed), clicks its splash
 * and lets the tests use its screens as a user does.
 */
public final class TestProgram {

    private static boolean started;
    private static TestController controller;

    private TestProgram() {
    }

    public static synchronized void start() throws Exception {
        if (!started) {
            // started is set only after main returns; if main throws, the next test tries again.
            Main.main(new String[0]);
            started = true;
            // The results aren't checked; a failed wait shows up in the tests' own assertions.
            waitFor(() -> isListening(9099) && isListening(9999));
            waitFor(() -> Main.getPrinter().getGUI().isShowing());

            // a click on the splash, as the user's
            Robot robot = new Robot();
            // A press and release at that screen point; the window must be there for the splash to
            // get it.
            robot.mouseMove(512, 300);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            waitFor(() -> Main.getPrinter().getGUI().isScreenClicked());
        }
    }

    /**
     * The test's end of the controller link on 9999, connected once.
     */
    public static synchronized TestController controller() throws Exception {
        start();
        if (controller == null) {
            controller = new TestController();
            // a first report, which the program reads only once it holds the connection
            controller.send("TEMPS:21.0:0.0:21.0:0.0");
            waitFor(() -> Main.getPrinter().getNozzleTemp() == 21.0);
        }
        return controller;
    }

    /**
     * Connects a new controller while the old one's link is reset; the program should take the new one.
     */
    public static synchronized TestController resetController() throws Exception {
        TestController old = controller();
        // The new controller connects before the old link is reset, so the program has it waiting
        // when the reset comes.
        controller = new TestController();
        old.reset();
        return controller;
    }

    /**
     * A port is taken when it can't be bound; no connection is made to it.
     */
    public static boolean isListening(int port) {
        // Binding shows the port is taken without connecting, so the program never sees a test
        // connection; a bind failing for any reason counts as listening.
        try (ServerSocket ignored = new ServerSocket(port)) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 50 checks 100 ms apart, about 5 seconds, then one last check.
        for (int i = 0; i < 50; i++) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /**
     * Clicks the shown button with that text, or with that image (e.g. "arrowN.png"). The click
     * runs later on the event thread, since it may open a modal dialog.
     */
    public static void click(String textOrImage) throws Exception {
        // Icon descriptions end in the image path; matching after "/" keeps "arrowN.png" from
        // matching "xarrowN.png". A null description becomes "null".
        AbstractButton button = (AbstractButton) find(c -> c instanceof AbstractButton && ((AbstractButton) c).isEnabled()
                && (textOrImage.equals(((AbstractButton) c).getText()) || ((AbstractButton) c).getIcon() instanceof ImageIcon
                && String.valueOf(((ImageIcon) ((AbstractButton) c).getIcon()).getDescription()).endsWith("/" + textOrImage)));
        if (button == null) throw new AssertionError("No button " + textOrImage);
        // invokeLater keeps a modal dialog opened by the click from blocking the test thread.
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * True once a label, button, text field or progress bar on screen shows that text.
     */
    public static boolean shows(String text) throws Exception {
        return find(c -> text.equals(c instanceof JLabel ? ((JLabel) c).getText()
                : c instanceof AbstractButton ? ((AbstractButton) c).getText()
                : c instanceof JTextComponent ? ((JTextComponent) c).getText()
                : c instanceof JProgressBar ? ((JProgressBar) c).getString() : null)) != null;
    }

    /**
     * Types the text into the shown editable field.
     */
    public static void type(String text) throws Exception {
        JTextComponent field = (JTextComponent) find(c -> c instanceof JTextComponent && ((JTextComponent) c).isEditable());
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }

    /**
     * Selects the row holding that value in a shown table and clicks it.
     */
    public static void selectRow(String value) throws Exception {
        JTable table = (JTable) find(c -> c instanceof JTable && row((JTable) c, value) >= 0);
        if (table == null) throw new AssertionError("No row " + value);
        SwingUtilities.invokeAndWait(() -> {
            table.changeSelection(row(table, value), 0, false, false);
            // changeSelection sends no mouse event; the made-up click reaches the table's mouse
            // listeners.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
        });
    }

    private static int row(JTable table, String value) {
        for (int i = 0; i < table.getRowCount(); i++) {
            if (value.equals(table.getValueAt(i, 0))) return i;
        }
        return -1;
    }

    private static Component find(Predicate<Component> wanted) throws Exception {
        AtomicReference<Component> found = new AtomicReference<>();
        // Searches on the event thread, retrying for about 5 seconds; null when nothing matches.
        waitFor(() -> {
            try {
                SwingUtilities.invokeAndWait(() -> {
                    // compareAndSet keeps the match from the first window that has one.
                    for (Window window : Window.getWindows()) found.compareAndSet(null, find(window, wanted));
                });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static Component find(Component component, Predicate<Component> wanted) {
        // Depth-first: a matching container wins over its children, and hidden components never
        // match.
        if (component.isShowing() && wanted.test(component)) return component;
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                Component found = find(child, wanted);
                if (found != null) return found;
            }
        }
        return null;
    }
}
