/*
 * Shows a transient message window at the bottom centre of its owner and closes it three seconds
 * later. display only queues the work on the Swing event thread, and show builds the window there:
 * a title label above a text area on a dark panel. The window is sized to its contents before it
 * is placed. A one-shot Swing timer then disposes it. Each call makes its own window, so several
 * toasts can be open at once.
 */
package eltero.commons.rpiGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A short-lived message at the bottom centre of its owner, dark like the printer's dialogs.
 */
public final class SwingToastNotification {

    private static final Color colorBg = new Color(30, 38, 51);
    private static final int duration = 3000;

    private SwingToastNotification() {
    }

    /**
     * Shows the toast; callable from any thread.
     */
    public static void display(Window owner, String title, String text) {
        // Swing components must be built and shown on the event thread, so a caller on a network
        // or worker thread only queues the work here.
        SwingUtilities.invokeLater(() -> show(owner, title, text));
    }

    private static void show(Window owner, String title, String text) {
        JWindow window = new JWindow(owner);
        // The toast never takes keyboard focus, so typing in the owner continues while it is
        // shown.
        window.setFocusableWindowState(false);

        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.setBackground(colorBg);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        window.setContentPane(panel);

        JLabel lblTitle = new JLabel(title);
        lblTitle.setForeground(Color.WHITE);
        lblTitle.setFont(new Font("SansSerif", Font.BOLD, 22));
        panel.add(lblTitle, BorderLayout.NORTH);

        // A text area keeps the message's line breaks
        JTextArea txtMessage = new JTextArea(text);
        txtMessage.setEditable(false);
        txtMessage.setFocusable(false);
        txtMessage.setOpaque(false);
        txtMessage.setForeground(Color.WHITE);
        txtMessage.setFont(new Font("SansSerif", Font.PLAIN, 20));
        panel.add(txtMessage, BorderLayout.CENTER);

        // pack has to come before the placement below, because the centring uses the window's own
        // packed width and height.
        window.pack();

        // bottom centre of the owner
        if (owner.isShowing()) {
            // getLocationOnScreen fails on a component that is not on screen, hence the isShowing
            // check. For an owner at 0,0 sized 1024x600 and a toast of 300x80, the toast lands at
            // x 362, y 500.
            Point origin = owner.getLocationOnScreen();
            window.setLocation(origin.x + (owner.getWidth() - window.getWidth()) / 2,
                    origin.y + owner.getHeight() - window.getHeight() - 20);
        }
        window.setVisible(true);

        // The timer fires once, on the event thread, after duration milliseconds, and disposing
        // releases the window's native resources.
        Timer timer = new Timer(duration, e -> window.dispose());
        timer.setRepeats(false);
        timer.start();
    }
}
