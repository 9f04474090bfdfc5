/*
 * Shows a live status panel for the printer: X/Y/Z positions in a header bar, labels for model,
 * state, speeds and temperatures, an elapsed-time clock, a progress bar and PAUSE/ADJUST/STOP
 * buttons. createScreen builds the widgets once with absolute bounds. refreshScreen then reads the
 * inherited printer object, pushes each value into its label and finally enables or relabels the
 * buttons. The state field is captured at the start of each refresh and read by setTimeElapsed and
 * toggleButtons, so it must be set before either runs.
 */
package screen;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import eltero.commons.Util;
import eltero.protocols.PrinterStatus;

import screenUtils.ElteroButton;
import screenUtils.ElteroLabel;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class InfoScreen extends ElteroScreen {

    // Constants
    private static final String degreeSymbol = "°";

    // Header
    private ElteroLabel labelX;
    private ElteroLabel labelY;
    private ElteroLabel labelZ;

    // Container
    private ElteroLabel labelClock;
    private ElteroLabel labelState;
    private ElteroLabel labelModel;
    private ElteroLabel labelTempNozzle;
    private ElteroLabel labelTempBed;
    private ElteroLabel labelFanSpeed;
    private ElteroLabel labelPrinterSpeed;
    private JProgressBar progressBar;

    // Buttons
    private ElteroButton btnPause;
    private ElteroButton btnAdjust;
    private ElteroButton btnStop;

    /**
     * Set at the start of refreshScreen and null until the first refresh; toggleButtons and
     * setTimeElapsed call equals on it.
     */
    private PrinterStatus.State state;

    public InfoScreen(final RPiScreenManager rPiScreenManager) {
        super(rPiScreenManager);
    }

    /**
     * Creates the graphical visualization for the screen.
     */
    @Override
    protected void createScreen() {

        // ---------------------------------------------------------
        // Header
        // ---------------------------------------------------------

        JMenuBar menuBar = new JMenuBar();
        menuBar.setBounds(0, 0, 1024, 54);
        add(menuBar);

        // Glue before, between and after the three labels spreads X, Y and Z evenly across the
        // bar.
        menuBar.add(Box.createHorizontalGlue());
        labelX = new ElteroLabel(null, 30, Color.BLACK);
        menuBar.add(labelX);

        menuBar.add(Box.createHorizontalGlue());
        labelY = new ElteroLabel(null, 30, Color.BLACK);
        menuBar.add(labelY);

        menuBar.add(Box.createHorizontalGlue());
        labelZ = new ElteroLabel(null, 30, Color.BLACK);
        menuBar.add(labelZ);
        menuBar.add(Box.createHorizontalGlue());

        // ---------------------------------------------------------
        // Main Container
        // ---------------------------------------------------------

        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setFocusable(false);
        panel.setFocusTraversalKeysEnabled(false);
        panel.setBounds(0, 66, 1024, 439);
        // With a null layout each child below is placed only by its own setBounds, so moving a
        // widget means editing its coordinates.
        panel.setLayout(null);
        add(panel);

        labelModel = new ElteroLabel(null, 30);
        labelModel.setBounds(10, 10, 500, 50);
        labelModel.setHorizontalAlignment(SwingConstants.LEADING);
        panel.add(labelModel);

        labelState = new ElteroLabel(null, 30);
        labelState.setBounds(10, 50, 1002, 50);
        labelState.setHorizontalAlignment(SwingConstants.LEADING);
        panel.add(labelState);

        labelPrinterSpeed = new ElteroLabel(null, 30);
        labelPrinterSpeed.setBounds(10, 90, 1002, 50);
        labelPrinterSpeed.setHorizontalAlignment(SwingConstants.LEADING);
        panel.add(labelPrinterSpeed);

        ElteroLabel labelTxtTempNozzle = new ElteroLabel("Nozzle: ", 30);
        labelTxtTempNozzle.setBounds(650, 10, 150, 50);
        labelTxtTempNozzle.setHorizontalAlignment(SwingConstants.TRAILING);
        panel.add(labelTxtTempNozzle);

        // The value spans x 500 to 1000 and the caption spans 650 to 800. Both are right-aligned,
        // so short value text ends at 1000 and sits right of the caption even though their bounds
        // overlap.
        labelTempNozzle = new ElteroLabel(null, 30);
        labelTempNozzle.setBounds(500, 10, 500, 50);
        labelTempNozzle.setHorizontalAlignment(SwingConstants.TRAILING);
        panel.add(labelTempNozzle);

        ElteroLabel labelTxtTempBed = new ElteroLabel("Bed: ", 30);
        labelTxtTempBed.setBounds(650, 50, 150, 50);
        labelTxtTempBed.setHorizontalAlignment(SwingConstants.TRAILING);
        panel.add(labelTxtTempBed);

        labelTempBed = new ElteroLabel(null, 30);
        labelTempBed.setBounds(500, 50, 500, 50);
        labelTempBed.setHorizontalAlignment(SwingConstants.TRAILING);
        panel.add(labelTempBed);

        ElteroLabel labelTxtFanSpeed = new ElteroLabel("Fan Speed: ", 30);
        labelTxtFanSpeed.setBounds(600, 90, 200, 50);
        labelTxtFanSpeed.setHorizontalAlignment(SwingConstants.TRAILING);
        panel.add(labelTxtFanSpeed);

        labelFanSpeed = new ElteroLabel(null, 30);
        labelFanSpeed.setBounds(500, 90, 490, 50);
        labelFanSpeed.setHorizontalAlignment(SwingConstants.TRAILING);
        panel.add(labelFanSpeed);

        labelClock = new ElteroLabel(null, 80, true);
        labelClock.setBounds(10, 160, 1002, 118);
        panel.add(labelClock);

        progressBar = new JProgressBar();
        progressBar.setFont(new Font("SansSerif", Font.PLAIN, 50));
        progressBar.setFocusTraversalKeysEnabled(false);
        progressBar.setFocusable(false);
        progressBar.setBounds(12, 281, 1000, 70);
        // With the default 0 to 100 range, the painted string is the percentage, so a progress of
        // 42 fills 42% and shows "42%".
        progressBar.setStringPainted(true);
        progressBar.setBorderPainted(false);
        panel.add(progressBar);

        btnPause = new ElteroButton("PAUSE");
        // togglePause chooses pause or resume from this button's current text, which toggleButtons
        // sets from the state.
        btnPause.addActionListener(e -> togglePause());
        btnPause.setBounds(10, 363, 236, 70);
        panel.add(btnPause);

        btnAdjust = new ElteroButton("ADJUST");
        btnAdjust.addActionListener(e -> loadScreen("adjustment"));
        btnAdjust.setBounds(258, 363, 504, 70);
        panel.add(btnAdjust);

        btnStop = new ElteroButton("STOP");
        btnStop.addActionListener(e -> stop());
        btnStop.setBounds(774, 363, 238, 70);
        panel.add(btnStop);
    }

    /**
     * Assigns all the corresponding data to the GUI for visualization.
     * Information is disabled if the state of the printer is IDLE.
     */
    @Override
    public void refreshScreen() {
        // Captured first because setTimeElapsed and toggleButtons read this field instead of
        // querying the printer again.
        state = printer.getState();

        setX(printer.getX());
        setY(printer.getY());
        setZ(printer.getZ());
        setState(state);
        setModel(printer.getModel());
        setTemps(printer.getNozzleTemp(), printer.getNozzleTempGoal(), printer.getBedTemp(), printer.getBedTempGoal());
        setFanSpeed(printer.getFanSpeed());
        setPrinterSpeed(printer.getPrinterSpeed());
        setProgress(printer.getProgress());
        setTimeElapsed(printer.getTimeElapsed());

        // Runs last so the buttons match the state read at the top of this refresh.
        toggleButtons();
    }

    /**
     * GUI's STOP callback
     */
    private void stop() {
        try {
            // A failure is only printed, and the screen shows no message for it.
            printer.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * GUI's PAUSE/RESUME callback.
     */
    private void togglePause() {
        try {
            // The label decides the command: "PAUSE" sends pause, and any other text, such as
            // "RESUME", sends resume.
            if (btnPause.getText().equals("PAUSE"))
                printer.pause();
            else printer.resume();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables or disables those buttons that are tied to a specific state.
     */
    private void toggleButtons() {

        // Only IDLE disables the three buttons; DISCONNECTED, PAUSED and PRINTING leave them
        // enabled.
        boolean ready = state.equals(PrinterStatus.State.IDLE);

        btnPause.setEnabled(!ready);
        // PAUSED shows RESUME, and every other state shows PAUSE.
        btnPause.setText(state.equals(PrinterStatus.State.PAUSED) ? "RESUME" : "PAUSE");

        btnAdjust.setEnabled(!ready);
        btnStop.setEnabled(!ready);
    }

    private void setProgress(int rounded) {
        // The default progress model clamps values outside 0 to 100 to the nearest bound.
        progressBar.setValue(rounded);
    }

    private void setX(double pos) {
        // Until the printer reports homed, the axis reads "X:?". After that the double uses Java's
        // default text, so 144.5 gives "X:144.5" and 10 gives "X:10.0".
        labelX.setText(printer.getIsHomed() ? "X:" + pos : "X:?");
    }

    private void setY(double pos) {
        labelY.setText(printer.getIsHomed() ? "Y:" + pos : "Y:?");
    }

    private void setZ(double pos) {
        labelZ.setText(printer.getIsHomed() ? "Z:" + pos : "Z:?");
    }

    private void setState(PrinterStatus.State state) {

        String strState;

        // DISCONNECTED and IDLE both fall to the default, so the label reads, for example, "State
        // : READY FOR PRINTING" or "State : PAUSED".
        switch (state) {
            case PRINTING -> strState = "PRINTING";
            case PAUSED -> strState = "PAUSED";
            default -> strState = "READY FOR PRINTING";
        }

        labelState.setText(String.format("%s : %s", "State", strState));
    }

    private void setTemps
            (
                    double nozzleTemp, double nozzleTempGoal,
                    double bedTemp, double bedTempGoal) {

        // Locale.ROOT forces a dot as the decimal separator. For example, 205.33 and 210 give
        // "205.3°/210.0°".
        labelTempNozzle.setText(String.format(Locale.ROOT, "%.1f" + degreeSymbol + "/%.1f" + degreeSymbol, nozzleTemp, nozzleTempGoal));
        labelTempBed.setText(String.format(Locale.ROOT, "%.1f" + degreeSymbol + "/%.1f" + degreeSymbol, bedTemp, bedTempGoal));
    }

    private void setFanSpeed(int speed) {
        labelFanSpeed.setText(speed + " %");
    }

    private void setPrinterSpeed(int speed) {
        // %% emits a literal percent sign, so 100 gives "Printing Speed: 100%".
        labelPrinterSpeed.setText(String.format("%s: %d%%", "Printing Speed", speed));
    }

    private void setModel(String model) {
        labelModel.setText(String.format("%s: %s", "Model", model));
    }

    private void setTimeElapsed(int elapsedSeconds) {

        // The clock is hidden while idle or at zero seconds; otherwise Util formats the seconds
        // and the label is shown again.
        if (state.equals(PrinterStatus.State.IDLE) || elapsedSeconds == 0) {
            labelClock.setVisible(false);
        } else {
            labelClock.setText(Util.secondsToTimeString(elapsedSeconds));
            labelClock.setVisible(true);
        }
    }
}
