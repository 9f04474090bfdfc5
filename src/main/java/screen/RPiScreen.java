/*
 * Builds the fixed 1024x600 main window. It holds a black menu bar with three hidden navigation
 * buttons, a full-size splash image, and a center panel handed to the screen manager as its main
 * container. Clicking the splash starts an update check unless Util reports a development run,
 * then hides the splash, reveals the menu buttons and opens the info screen. screenClicked records
 * that the splash was dismissed so other code can ask through isScreenClicked.
 */
package screen;

import app.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import eltero.commons.Util;

import screenUtils.CenterClassicalJPanel;
import screenUtils.ElteroDialog;
import screenUtils.ElteroMenuButton;
import screenUtils.RPiScreenManager;

public class RPiScreen extends JFrame {

    private final RPiScreenManager screenManager;

    private ElteroMenuButton btnPrinter;
    private ElteroMenuButton btnStatus;
    private ElteroMenuButton btnSettings;

    private JLabel splashScreen;

    /**
     * Only hideSplash sets this flag, and nothing resets it.
     */
    private boolean screenClicked = false;

    public RPiScreen(RPiScreenManager rPiScreenManager) {
        this.screenManager = rPiScreenManager;
        // The manager receives its main container inside createScreen, so that happens during
        // construction.
        createScreen();
    }

    /**
     * Creates the initial screen containing the corresponding GUI
     * needed for our program.
     */
    private void createScreen() {

        // ---------------------------------------------------------
        // Main window
        // ---------------------------------------------------------

        this.setAlwaysOnTop(false);
        this.setUndecorated(true);
        this.setResizable(false);
        this.setBackground(Color.BLACK);
        this.setForeground(Color.BLACK);
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // The frame has no title bar, cannot be resized and is placed at the origin.
        this.setBounds(0, 0, 1024, 600);
        this.setSize(1024, 600);

        // ---------------------------------------------------------
        // Top Menu
        // ---------------------------------------------------------

        JMenuBar menuBar = new JMenuBar();
        menuBar.setBorderPainted(false);
        menuBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        menuBar.setBackground(Color.BLACK);
        this.setJMenuBar(menuBar);

        // Glue before, between and after the buttons spreads the three menu buttons evenly across
        // the bar.
        menuBar.add(Box.createHorizontalGlue());

        btnPrinter = new ElteroMenuButton("PRINTER", "/img/print_resized.png");
        btnPrinter.addActionListener(e -> screenManager.loadScreen("printer"));
        // All three buttons stay hidden until hideSplash, so no screen can be chosen from the menu
        // while the splash is up.
        btnPrinter.setVisible(false);
        menuBar.add(btnPrinter);

        menuBar.add(Box.createHorizontalGlue());

        btnStatus = new ElteroMenuButton("INFO", "/img/clock.png");
        btnStatus.addActionListener(e -> screenManager.loadScreen("info"));
        btnStatus.setVisible(false);
        menuBar.add(btnStatus);

        menuBar.add(Box.createHorizontalGlue());

        btnSettings = new ElteroMenuButton("SETTINGS", "/img/settings.png");
        btnSettings.addActionListener(e -> screenManager.loadScreen("settings"));
        btnSettings.setVisible(false);
        menuBar.add(btnSettings);

        menuBar.add(Box.createHorizontalGlue());

        // ---------------------------------------------------------
        // Splash Screen JFrame
        // ---------------------------------------------------------

        JPanel contentPane = new JPanel();
        this.setContentPane(contentPane);
        // With a null layout the splash and center panel keep their own bounds. The splash is
        // added first, so Swing draws it above the center panel while it is visible.
        contentPane.setLayout(null);

        splashScreen = new JLabel();
        // The label stops receiving clicks once hideSplash makes it invisible.
        splashScreen.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                handleScreenClick();
            }
        });

        splashScreen.setHorizontalAlignment(SwingConstants.CENTER);
        splashScreen.setIcon(new ImageIcon(getClass().getResource("/img/splashscreen.png")));
        splashScreen.setBounds(0, 0, 1024, 600);
        contentPane.add(splashScreen);

        CenterClassicalJPanel center = new CenterClassicalJPanel();
        contentPane.add(center);

        screenManager.setMainContainer(center);
    }

    /**
     * Checks for an update unless running in development mode, then hides
     * the splash screen and opens the info screen.
     */
    private void handleScreenClick() {
        // The check runs on its own thread, so the splash is hidden and the info screen loaded
        // without waiting for it.
        if (!Util.isDevelopment())
            checkUpdate();

        hideSplash();
        screenManager.loadScreen("info");
    }

    /**
     * Checks in the background whether a new version is available and, if the
     * user agrees, downloads and installs it. Failures are reported in a dialog.
     */
    private void checkUpdate() {

        // The worker thread keeps the availability check and download off the click handler, and
        // the dialogs are built on this thread.
        new Thread(() -> {
            try {
                if (Main.getUpdater().isUpdateAvailable()) {
                    ElteroDialog dialog = new ElteroDialog(
                            "Update",
                            "New version available: v" + Main.getUpdater().getLatestVersion() + "\nWould you like to download now?",
                            "Yes (reboot)",
                            "Later");

                    //If yes, download and install the update
                    if (dialog.getResult()) {
                        // A download failure gets its own dialog and is not rethrown. The outer
                        // catch therefore handles only IOExceptions from checking availability or
                        // reading the version.
                        try {
                            Main.getUpdater().downloadAndInstall();
                        } catch (IOException e) {
                            new ElteroDialog("Error", "Trouble while downloading update.");
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                new ElteroDialog("Error", "Trouble while checking for updates.");
            }
        }).start();

    }

    /**
     * Removes the splash screen and enables the menu buttons necessary
     * to navigate through.
     */
    public void hideSplash() {
        // hideSplash is public and sets the flag without any click, so other code can dismiss the
        // splash directly.
        screenClicked = true;

        splashScreen.setVisible(false);

        btnPrinter.setVisible(true);
        btnStatus.setVisible(true);
        btnSettings.setVisible(true);
    }

    public boolean isScreenClicked() {
        return screenClicked;
    }
}
