/*
 * Base for the full-size screens: it keeps the screen manager and the printer taken from it,
 * builds a 1024×555 panel with null layout, lets the subclass add its components, and puts a
 * shared background image behind them. Navigation goes by screen name through loadScreen to the
 * manager.
 */
package screenUtils;

import app.Printer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class ElteroScreen extends JPanel {
    /**
     * Loaded once when the class loads and shared by all screens.
     */
    private static final ImageIcon iconBg = new ImageIcon(ElteroScreen.class.getResource("/img/background.jpg"));

    private final RPiScreenManager screenManager;
    protected Printer printer;

    public ElteroScreen(RPiScreenManager rPiScreenManager) {
        screenManager = rPiScreenManager;
        printer = rPiScreenManager.getPrinter();

        setBounds(0, 0, 1024, 555);
        setLayout(null);
        setFocusTraversalKeysEnabled(false);
        setBackground(Color.BLACK);

        final JLabel bg = new JLabel();
        bg.setBounds(0, 0, 1024, 555);
        bg.setBackground(Color.BLACK);
        bg.setFocusable(false);
        bg.setFocusTraversalKeysEnabled(false);
        bg.setHorizontalAlignment(SwingConstants.CENTER);
        bg.setIcon(iconBg);

        // Both hooks run inside this constructor, before a subclass's own constructor body and
        // field initializers, so subclass fields set in createScreen must not have initializers;
        // refreshScreen runs second so it can use what createScreen built.
        createScreen();
        refreshScreen();

        // background is added last so it stays behind the screen's components
        add(bg);
    }

    protected abstract void createScreen();
    protected void refreshScreen() {}

    protected void setTitle(String title) {
        final ElteroLabel lblTitle = new ElteroLabel(title, 35, true);
        lblTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
        lblTitle.setBounds(0, 3, 1024, 57);
        add(lblTitle);
    }

    protected void addBackButton(String previousScreen) {
        final ElteroButton btnBack = new ElteroButton("BACK", "/img/arrowW.png", false);
        btnBack.addActionListener(e -> loadScreen(previousScreen));
        btnBack.setBounds(6, 6, 240, 54);
        add(btnBack);
    }

    protected void loadScreen(String screenName) {
        screenManager.loadScreen(screenName);
    }

}
