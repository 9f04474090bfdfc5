/*
 * Drives which touch screen the printer display shows. Callers pick a screen by name through
 * loadScreen(String), which maps the name to one of the cached screen instances built on first
 * request. loadScreen(ElteroScreen) refreshes that screen, makes it the only child of the main
 * container and restarts a repeating timer. Every 15 seconds that timer checks the printer state
 * and, while the printer is not idle, switches back to the info screen on the Swing event thread.
 * setMainContainer must be called before the first switch, because each switch writes into that
 * container.
 */
package screenUtils;

import app.Printer;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import eltero.commons.rpiGUI.SwingToastNotification;
import eltero.protocols.PrinterStatus;

import screen.InfoScreen;
import screen.PrinterScreen;
import screen.RPiScreen;
import screen.SettingsScreen;
import screen.info.AdjustmentScreen;
import screen.info.adjustment.ChangeBedHeatScreen;
import screen.info.adjustment.ChangeFanSpeedScreen;
import screen.info.adjustment.ChangeNozzleHeatScreen;
import screen.info.adjustment.ChangePrinterSpeedScreen;
import screen.printer.ActionScreen;
import screen.printer.CameraScreen;
import screen.printer.FileScreen;
import screen.printer.HomeSwitchScreen;
import screen.printer.MoveScreen;
import screen.printer.action.FanSpeedScreen;
import screen.printer.action.FilamentExtRetScreen;
import screen.printer.action.PreheatBedScreen;
import screen.printer.action.PreheatNozzleScreen;
import screen.printer.camera.TimeLapseScreen;
import screen.printer.file.USBScreen;
import screen.printer.file.WorkspaceScreen;
import screen.printer.move.DistanceScreen;
import screen.settings.AboutScreen;
import screen.settings.NetworkScreen;

public class RPiScreenManager {

    private final Printer printer;
    private final RPiScreen rPiScreen;
    /**
     * One timer thread is shared by every return task this class schedules; new Timer() starts a
     * non-daemon thread that keeps running for the life of this object.
     */
    private final Timer timer = new Timer();

    /**
     * Only the most recent task is kept, so the next switch can cancel it before scheduling its
     * replacement.
     */
    private TimerTask taskReturnToPrinting;
    private CenterClassicalJPanel mainContainer;
    /**
     * Null until the first switch; loadScreen compares it by identity, not equals, to detect a
     * repeat request.
     */
    private ElteroScreen currentScreen;
    private PrinterScreen printerScreen;
    private SettingsScreen settingsScreen;
    private MoveScreen moveScreen;
    private DistanceScreen distanceScreen;
    private AboutScreen aboutScreen;
    private CameraScreen cameraScreen;
    private FileScreen fileScreen;
    private USBScreen usbScreen;
    private WorkspaceScreen workspaceScreen;
    private ActionScreen actionScreen;
    private NetworkScreen networkScreen;
    private InfoScreen infoScreen;
    private PreheatBedScreen preheatBedScreen;
    private PreheatNozzleScreen preheatNozzleScreen;
    private FilamentExtRetScreen filamentExtRetScreen;
    private FanSpeedScreen fanSpeedScreen;
    private AdjustmentScreen adjustmentScreen;
    private ChangeFanSpeedScreen changeFanSpeedScreen;
    private ChangePrinterSpeedScreen changePrinterSpeedScreen;
    private ChangeBedHeatScreen changeBedHeatScreen;
    private ChangeNozzleHeatScreen changeNozzleHeatScreen;
    private TimeLapseScreen timeLapseScreen;
    private HomeSwitchScreen homeSwitchScreen;

    public RPiScreenManager(Printer printer) {
        this.printer = printer;

        /* init screen */
        rPiScreen = new RPiScreen(this);
    }

    /**
     * loadScreen calls removeAll and add on this panel without a null check, so it has to be set
     * before any screen is loaded.
     */
    public void setMainContainer(CenterClassicalJPanel mainContainer) {
        this.mainContainer = mainContainer;
    }

    /**
     * Before any screen has been shown there is nothing to refresh, so the call does nothing.
     */
    public void refreshGUI() {
        if (currentScreen != null) {
            currentScreen.refreshScreen();
        }
    }

    /**
     * The toast is attached to the top-level RPiScreen rather than to the current screen, so it is
     * not cleared when the screen is swapped.
     */
    public void showNotification(String title, String text) {
        SwingToastNotification.display(getRPiScreen(), title, text);
    }

    /**
     * Removes the old loaded screen and switches to the new screen
     *
     * @param screen loaded screen
     */
    public void loadScreen(ElteroScreen screen) {
        /* nothing to do if the screen is already shown */
        if (currentScreen == screen) {
            // Because of this early return, asking for the shown screen again does not restart the
            // 15-second countdown. The timer's own request for "info" also stops here when info is
            // already showing, so the existing task keeps running.
            return;
        }

        // The refresh comes before the panel is swapped in, so the first paint already shows
        // current data.
        currentScreen = screen;

        /* refresh gui before screen is displayed */
        currentScreen.refreshScreen();

        // The container always holds exactly one screen. revalidate lays it out again after the
        // child change, and repaint redraws the area.
        mainContainer.removeAll();
        mainContainer.add(currentScreen);
        mainContainer.repaint();
        mainContainer.revalidate();

        /* setup task for return to info screen while the printer is not idle */
        if (taskReturnToPrinting != null) {
            // Without this cancel, each switch would add one more repeating task, and several
            // return checks would fire every 15 seconds.
            taskReturnToPrinting.cancel();
        }

        // Example: while printing, the user opens "move" at t=0. At t=15 s this task loads info,
        // which cancels it and schedules a fresh task. From then on that task's runs end at the
        // early return. When the printer is idle the task does nothing but stays scheduled, so
        // within 15 s of a print starting the display jumps to info.
        taskReturnToPrinting = new TimerTask() {
            @Override
            public void run() {
                // The state is read on the timer thread; only the screen switch itself is handed
                // to the event thread.
                if (!printer.getState().equals(PrinterStatus.State.IDLE)) {
                    // the screens are switched on the event thread, as the user's clicks are
                    SwingUtilities.invokeLater(() -> loadScreen("info"));
                }
            }
        };

        // The first check runs 15000 ms after the switch, then every 15000 ms until the next
        // switch cancels it.
        timer.scheduleAtFixedRate(taskReturnToPrinting, 15000, 15000);
    }

    /**
     * Whether the splash is still wanted is decided by RPiScreen's record of a click, so a user
     * who has already touched the display is not overridden by this call.
     */
    public void hideSplash() {
        /* hide splash only if the screen has not been clicked yet */
        if (!rPiScreen.isScreenClicked()) {
            rPiScreen.hideSplash();
        }
    }

    /**
     * Maps a screen name to its cached instance. The names do not all match the classes; for
     * example "print" opens FileScreen. An unknown name resolves to the current screen, which the
     * identity check turns into a no-op. Before any screen is shown, that means null compared with
     * null, so nothing is loaded. A null name makes the switch itself throw NullPointerException.
     */
    public void loadScreen(String screenName) {
        ElteroScreen nextScreen;

        switch (screenName) {
            case "printer":
                nextScreen = getPrinterScreen();
                break;
            case "settings":
                nextScreen = getSettingsScreen();
                break;
            case "move":
                nextScreen = getMoveScreen();
                break;
            case "distance":
                nextScreen = getDistanceScreen();
                break;
            case "about":
                nextScreen = getAboutScreen();
                break;
            case "camera":
                nextScreen = getCameraScreen();
                break;
            case "print":
                nextScreen = getFileScreen();
                break;
            case "usb":
                nextScreen = getUSBScreen();
                break;
            case "workspace":
                nextScreen = getWorkspaceScreen();
                break;
            case "action":
                nextScreen = getActionScreen();
                break;
            case "network":
                nextScreen = getNetworkScreen();
                break;
            case "info":
                nextScreen = getInfoScreen();
                break;
            case "preheatBed":
                nextScreen = getPreheatBedScreen();
                break;
            case "preheatNozzle":
                nextScreen = getPreheatNozzleScreen();
                break;
            case "filamentExtRet":
                nextScreen = getFilamentExtRetScreen();
                break;
            case "fanSpeed":
                nextScreen = getFanSpeedScreen();
                break;
            case "adjustment":
                nextScreen = getAdjustmentScreen();
                break;
            case "changeFanSpeed":
                nextScreen = getChangeFanSpeedScreen();
                break;
            case "changePrinterSpeed":
                nextScreen = getChangePrinterSpeedScreen();
                break;
            case "changeBedHeat":
                nextScreen = getChangeBedHeatScreen();
                break;
            case "changeNozzleHeat":
                nextScreen = getChangeNozzleHeatScreen();
                break;
            case "timeLapse":
                nextScreen = getTimeLapseScreen();
                break;
            case "homeSwitch":
                nextScreen = getHomeSwitchScreen();
                break;
            default:
                nextScreen = currentScreen;
                break;
        }

        loadScreen(nextScreen);
    }

    public Printer getPrinter() {
        return printer;
    }

    public RPiScreen getRPiScreen() {
        return rPiScreen;
    }

    /* screens are created lazily on first use */
    private PrinterScreen getPrinterScreen() {
        // Each getter keeps a single instance, so a screen keeps its state between visits and the
        // identity check in loadScreen can recognise it.
        if (printerScreen == null) {
            printerScreen = new PrinterScreen(this);
        }

        return printerScreen;
    }

    private SettingsScreen getSettingsScreen() {
        if (settingsScreen == null) {
            settingsScreen = new SettingsScreen(this);
        }

        return settingsScreen;
    }

    private MoveScreen getMoveScreen() {
        if (moveScreen == null) {
            moveScreen = new MoveScreen(this);
        }

        return moveScreen;
    }

    private DistanceScreen getDistanceScreen() {
        if (distanceScreen == null) {
            distanceScreen = new DistanceScreen(this);
        }

        return distanceScreen;
    }

    private AboutScreen getAboutScreen() {
        if (aboutScreen == null) {
            aboutScreen = new AboutScreen(this);
        }

        return aboutScreen;
    }

    private CameraScreen getCameraScreen() {
        if (cameraScreen == null) {
            cameraScreen = new CameraScreen(this);
        }

        return cameraScreen;
    }

    private FileScreen getFileScreen() {
        if (fileScreen == null) {
            fileScreen = new FileScreen(this);
        }

        return fileScreen;
    }

    private USBScreen getUSBScreen() {
        if (usbScreen == null) {
            usbScreen = new USBScreen(this);
        }

        return usbScreen;
    }

    private WorkspaceScreen getWorkspaceScreen() {
        if (workspaceScreen == null) {
            workspaceScreen = new WorkspaceScreen(this);
        }

        return workspaceScreen;
    }

    private ActionScreen getActionScreen() {
        if (actionScreen == null) {
            actionScreen = new ActionScreen(this);
        }

        return actionScreen;
    }

    private NetworkScreen getNetworkScreen() {
        if (networkScreen == null) {
            networkScreen = new NetworkScreen(this);
        }

        return networkScreen;
    }

    /**
     * Also reached from the return-to-info task, but only through invokeLater, so creation still
     * happens on the event thread.
     */
    private InfoScreen getInfoScreen() {
        if (infoScreen == null) {
            infoScreen = new InfoScreen(this);
        }

        return infoScreen;
    }

    private PreheatBedScreen getPreheatBedScreen() {
        if (preheatBedScreen == null) {
            preheatBedScreen = new PreheatBedScreen(this);
        }

        return preheatBedScreen;
    }

    private PreheatNozzleScreen getPreheatNozzleScreen() {
        if (preheatNozzleScreen == null) {
            preheatNozzleScreen = new PreheatNozzleScreen(this);
        }

        return preheatNozzleScreen;
    }

    private FilamentExtRetScreen getFilamentExtRetScreen() {
        if (filamentExtRetScreen == null) {
            filamentExtRetScreen = new FilamentExtRetScreen(this);
        }

        return filamentExtRetScreen;
    }

    private FanSpeedScreen getFanSpeedScreen() {
        if (fanSpeedScreen == null) {
            fanSpeedScreen = new FanSpeedScreen(this);
        }

        return fanSpeedScreen;
    }

    private AdjustmentScreen getAdjustmentScreen() {
        if (adjustmentScreen == null) {
            adjustmentScreen = new AdjustmentScreen(this);
        }

        return adjustmentScreen;
    }

    private ChangeFanSpeedScreen getChangeFanSpeedScreen() {
        if (changeFanSpeedScreen == null) {
            changeFanSpeedScreen = new ChangeFanSpeedScreen(this);
        }

        return changeFanSpeedScreen;
    }

    private ChangePrinterSpeedScreen getChangePrinterSpeedScreen() {
        if (changePrinterSpeedScreen == null) {
            changePrinterSpeedScreen = new ChangePrinterSpeedScreen(this);
        }

        return changePrinterSpeedScreen;
    }

    private ChangeBedHeatScreen getChangeBedHeatScreen() {
        if (changeBedHeatScreen == null) {
            changeBedHeatScreen = new ChangeBedHeatScreen(this);
        }

        return changeBedHeatScreen;
    }

    private ChangeNozzleHeatScreen getChangeNozzleHeatScreen() {
        if (changeNozzleHeatScreen == null) {
            changeNozzleHeatScreen = new ChangeNozzleHeatScreen(this);
        }

        return changeNozzleHeatScreen;
    }

    private TimeLapseScreen getTimeLapseScreen() {
        if (timeLapseScreen == null) {
            timeLapseScreen = new TimeLapseScreen(this);
        }

        return timeLapseScreen;
    }

    private HomeSwitchScreen getHomeSwitchScreen() {
        if (homeSwitchScreen == null) {
            homeSwitchScreen = new HomeSwitchScreen(this);
        }

        return homeSwitchScreen;
    }
}
