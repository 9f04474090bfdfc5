/*
 * Pushes filament out or pulls it back by a chosen whole number of millimetres, and offers a
 * shortcut that preheats the nozzle. The length exists only as the text of labelFilamentLength:
 * the up and down buttons rewrite that text and getLen parses it back. EXTRUDE and RETRACT send
 * one G-code batch through printer.send, and refreshScreen shows the current and target nozzle
 * temperatures.
 */
package screen.printer.action;

import java.io.IOException;
import java.util.Locale;

import javax.swing.JPanel;

import screenUtils.ElteroButton;
import screenUtils.ElteroLabel;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public class FilamentExtRetScreen extends ElteroScreen {
    private final static String degreeSymbol = "°";
    private ElteroLabel labelFilamentLength, labelNozzleTemp, labelNozzleGoalTemp;

    public FilamentExtRetScreen(RPiScreenManager rPiScreenManager) {
        super(rPiScreenManager);
    }

    @Override
    protected void createScreen() {
        setTitle("EXTRUDE & RETRACT");
        addBackButton("action");

        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setFocusTraversalKeysEnabled(false);
        panel.setFocusable(false);
        panel.setBounds(6, 76, 1012, 466);
        panel.setLayout(null);
        add(panel);

        ElteroLabel labelN = new ElteroLabel("Nozzle Temp", 20, true);
        labelN.setBounds(720, 60, 200, 50);
        panel.add(labelN);
        labelNozzleTemp = new ElteroLabel(null, 30, true);
        labelNozzleTemp.setBounds(725, 100, 200, 50);
        panel.add(labelNozzleTemp);

        ElteroLabel labelGN = new ElteroLabel("Target Temp", 20, true);
        labelGN.setBounds(720, 160, 200, 50);
        panel.add(labelGN);
        labelNozzleGoalTemp = new ElteroLabel(null, 30, true);
        labelNozzleGoalTemp.setBounds(725, 200, 200, 50);
        panel.add(labelNozzleGoalTemp);

        ElteroButton btnSet200 = new ElteroButton("SET 200" + degreeSymbol);
        btnSet200.addActionListener(e -> set200());
        btnSet200.setBounds(725, 290, 190, 100);
        panel.add(btnSet200);

        ElteroButton btnPlus = new ElteroButton(null, "/img/arrowN.png");
        // The plus button has no upper bound. It depends on the label keeping the "<n> mm" form
        // that getLen parses.
        btnPlus.addActionListener(e -> labelFilamentLength.setText((getLen() + 1) + " mm"));
        btnPlus.setBounds(480, 60, 140, 100);
        panel.add(btnPlus);

        // The length starts at 3 mm, and this text is the value getLen reads.
        labelFilamentLength = new ElteroLabel("3 mm", 30, true);
        labelFilamentLength.setBounds(480, 175, 140, 100);
        panel.add(labelFilamentLength);

        ElteroButton btnMinus = new ElteroButton(null, "/img/arrowS.png");
        // The minus button floors at 1, so "1 mm" stays "1 mm".
        btnMinus.addActionListener(e -> labelFilamentLength.setText((Math.max(getLen() - 1, 1)) + " mm"));
        btnMinus.setBounds(480, 290, 140, 100);
        panel.add(btnMinus);

        ElteroButton btnExtrude = new ElteroButton("EXTRUDE");
        btnExtrude.addActionListener(e -> apply("EXTRUDE"));
        btnExtrude.setBounds(75, 60, 358, 150);
        panel.add(btnExtrude);

        ElteroButton btnRetract = new ElteroButton("RETRACT");
        btnRetract.addActionListener(e -> apply("RETRACT"));
        btnRetract.setBounds(75, 240, 358, 150);
        panel.add(btnRetract);
    }

    @Override
    public void refreshScreen() {
        setTemp(printer.getNozzleTemp(), printer.getNozzleTempGoal());
    }

    private void setTemp(double nozzleTemp, double nozzleTempGoal) {
        // Locale.ROOT keeps a dot as the decimal separator, so 205.37 shows as "205.4°".
        labelNozzleTemp.setText(String.format(Locale.ROOT, "%.1f%s", nozzleTemp, degreeSymbol));
        labelNozzleGoalTemp.setText(String.format(Locale.ROOT, "%.1f%s", nozzleTempGoal, degreeSymbol));
    }

    protected int getLen() {
        // The text is split on a space and the first token is parsed, so "3 mm" gives 3. Any other
        // text makes parseInt throw NumberFormatException.
        return Integer.parseInt(labelFilamentLength.getText().split(" ")[0]);
    }

    private void apply(String action) {
        // Commands are sent only when both the home check and the temperature check return true.
        if (printer.checkHome() && printer.checkTemp()) {
            // With a length of 3, the move line becomes "G1 F200 E3" for extrude and "G1 F200 E-3"
            // for retract.
            String cmd = action.equals("EXTRUDE") ? "E" : "E-";
            try {
                // absolute extrusion from a zeroed extruder position, so the filament moves by the
                // chosen length, then reset the extruder position
                printer.send("SEND:M82\nG92 E0\nG1 F200 " + cmd + getLen() + "\nG92 E0");
            } catch (IOException ignored) {
            }
        }
    }

    private void set200() {
        // The fan is set first. If that call throws, the M104 command is skipped and the exception
        // is ignored.
        try {
            printer.changeFanSpeed(100);
            printer.send("SEND:M104 S200");
        } catch (IOException ignored) {
        }
    }

}
