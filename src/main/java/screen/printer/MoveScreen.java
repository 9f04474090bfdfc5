/*
 * Builds the jog screen for the printer. A menu bar across the top shows the X, Y and Z positions,
 * and a 3 by 7 button grid steps the head, homes it, opens the distance screen or turns the motors
 * off. Every arrow handler goes through moveLinear, which reads the current position and step
 * sizes from the inherited printer object and sends a single move. refreshScreen copies the
 * position and step sizes back into the labels, so createScreen must have built those labels
 * first.
 */
package screen.printer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import eltero.commons.Util;

import screenUtils.ElteroButton;
import screenUtils.ElteroLabel;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class MoveScreen extends ElteroScreen {
    /**
     * These labels are created in createScreen and rewritten on every refreshScreen call.
     */
    private ElteroLabel labelX, labelY, labelZ, labelDeltaXY, labelDeltaZ;

    public MoveScreen(RPiScreenManager rPiScreenManager) {
        super(rPiScreenManager);
    }

    @Override
    protected void createScreen() {

        setLayout(new BorderLayout(0, 0));

        //TOP
        JMenuBar menuBar = new JMenuBar();
        menuBar.setFocusable(false);
        add(menuBar, BorderLayout.NORTH);
        // Glue before, between and after the three labels spreads them evenly across the bar.
        menuBar.add(getHorizontalGlue());

        labelX = new ElteroLabel(null, 30, Color.BLACK);
        menuBar.add(labelX);
        menuBar.add(getHorizontalGlue());

        labelY = new ElteroLabel(null, 30, Color.BLACK);
        menuBar.add(labelY);
        menuBar.add(getHorizontalGlue());

        labelZ = new ElteroLabel(null, 30, Color.BLACK);
        menuBar.add(labelZ);
        menuBar.add(getHorizontalGlue());

        menuBar.setVisible(true);

        //BUTTONS
        JPanel panelMoveButtons = new JPanel();
        panelMoveButtons.setFocusable(false);
        panelMoveButtons.setFocusTraversalKeysEnabled(false);
        panelMoveButtons.setVerifyInputWhenFocusTarget(false);
        panelMoveButtons.setOpaque(false);
        panelMoveButtons.setBounds(6, 80, 1013, 438);
        // GridLayout fills row by row, seven cells per row. Columns 1 to 3 hold the XY pad, column
        // 5 the Z controls and column 7 the actions. Columns 4 and 6 are glue spacers that keep
        // those columns aligned.
        panelMoveButtons.setLayout(new GridLayout(3, 7));
        // The panel is added without a constraint, so BorderLayout puts it in the center region
        // below the menu bar.
        add(panelMoveButtons);

        ElteroButton btnMoveNW = new ElteroButton(null, "/img/arrowNW.png");
        // West maps to +X and north to -Y. For example, NW from (50, 50) with a deltaXY of 10
        // targets (60, 40) before the Util checks.
        btnMoveNW.addActionListener(e -> moveLinear(1, -1, 0));
        panelMoveButtons.add(btnMoveNW);

        ElteroButton btnMoveN = new ElteroButton(null, "/img/arrowN.png");
        btnMoveN.addActionListener(e -> moveLinear(0, -1, 0));
        panelMoveButtons.add(btnMoveN);

        ElteroButton btnMoveNE = new ElteroButton(null, "/img/arrowNE.png");
        btnMoveNE.addActionListener(e -> moveLinear(-1, -1, 0));
        panelMoveButtons.add(btnMoveNE);

        panelMoveButtons.add(getHorizontalGlue());
        ElteroButton btnMoveZUp = new ElteroButton(null, "/img/arrowN.png");
        btnMoveZUp.addActionListener(e -> moveLinear(0, 0, 1));
        panelMoveButtons.add(btnMoveZUp);
        panelMoveButtons.add(getHorizontalGlue());

        ElteroButton btnMoveHome = new ElteroButton("HOME", "/img/home.png");
        // Homing is sent directly, with no checkHome guard, unlike the arrow moves.
        btnMoveHome.addActionListener(e -> printer.goHome());
        panelMoveButtons.add(btnMoveHome);

        ElteroButton btnMoveW = new ElteroButton(null, "/img/arrowW.png");
        btnMoveW.addActionListener(e -> moveLinear(1, 0, 0));
        panelMoveButtons.add(btnMoveW);
        // The center of the XY pad shows the XY step size instead of holding a button.
        labelDeltaXY = new ElteroLabel(null, 20);
        panelMoveButtons.add(labelDeltaXY);

        ElteroButton btnMoveE = new ElteroButton(null, "/img/arrowE.png");
        btnMoveE.addActionListener(e -> moveLinear(-1, 0, 0));
        panelMoveButtons.add(btnMoveE);

        panelMoveButtons.add(getHorizontalGlue());
        labelDeltaZ = new ElteroLabel(null, 20);
        panelMoveButtons.add(labelDeltaZ);
        panelMoveButtons.add(getHorizontalGlue());


        ElteroButton btnDistance = new ElteroButton("DISTANCE", "/img/distance.png");
        btnDistance.addActionListener(e -> loadScreen("distance"));

        // The font grows from 18 to 21 while the button is held and goes back to 18 on release.
        btnDistance.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                ((ElteroButton) e.getSource()).setFont(new Font("SansSerif", Font.PLAIN, 21));
            }

            public void mouseReleased(MouseEvent e) {
                ((ElteroButton) e.getSource()).setFont(new Font("SansSerif", Font.PLAIN, 18));
            }
        });
        // This initial size matches the size restored on release.
        btnDistance.setFont(new Font("SansSerif", Font.PLAIN, 18));
        panelMoveButtons.add(btnDistance);

        ElteroButton btnMoveSW = new ElteroButton(null, "/img/arrowSW.png");
        btnMoveSW.addActionListener(e -> moveLinear(1, 1, 0));
        panelMoveButtons.add(btnMoveSW);

        ElteroButton btnMoveS = new ElteroButton(null, "/img/arrowS.png");
        btnMoveS.addActionListener(e -> moveLinear(0, 1, 0));
        panelMoveButtons.add(btnMoveS);

        ElteroButton btnMoveSE = new ElteroButton(null, "/img/arrowSE.png");
        btnMoveSE.addActionListener(e -> moveLinear(-1, 1, 0));
        panelMoveButtons.add(btnMoveSE);

        panelMoveButtons.add(getHorizontalGlue());

        ElteroButton btnMoveZDown = new ElteroButton(null, "/img/arrowS.png");
        btnMoveZDown.addActionListener(e -> moveLinear(0, 0, -1));
        panelMoveButtons.add(btnMoveZDown);

        panelMoveButtons.add(getHorizontalGlue());

        ElteroButton btnMotorOff = new ElteroButton("OFF", "/img/off.png");
        btnMotorOff.addActionListener(e -> printer.stopMotor());
        panelMoveButtons.add(btnMotorOff);

    }

    @Override
    protected void refreshScreen() {
        setX(printer.getX());
        setY(printer.getY());
        setZ(printer.getZ());
        setDeltaXY(printer.getDeltaXY());
        setDeltaZ(printer.getDeltaZ());
    }

    /**
     * A new glue component is made for each slot because a Swing component can only belong to one
     * parent at a time.
     */
    private Component getHorizontalGlue() {
        Component horizontalGlue = Box.createHorizontalGlue();
        horizontalGlue.setFocusable(false);
        horizontalGlue.setFocusTraversalKeysEnabled(false);
        return horizontalGlue;
    }

    /**
     * Each argument is a direction of -1, 0 or 1, multiplied by deltaXY for X and Y and by deltaZ
     * for Z. Nothing is sent unless printer.checkHome() returns true. For example, Z at 5 with a
     * deltaZ of 0.5 and moveZ = -1 gives 4.5, which is then passed through Util.ensureZ.
     */
    private void moveLinear(int moveX, int moveY, int moveZ) {
        if (printer.checkHome()) {
            double newX = Util.ensureXY(printer.getX() + moveX * printer.getDeltaXY());
            double newY = Util.ensureXY(printer.getY() + moveY * printer.getDeltaXY());
            double newZ = Util.ensureZ(printer.getZ() + moveZ * printer.getDeltaZ());
            printer.move(newX, newY, newZ);
        }

    }

    private void setX(double pos) {
        // 'X' + ":" is char plus String, so it concatenates rather than adding numbers. A homed
        // position of 12.5 shows "X:12.5", and an unhomed axis shows "X:?".
        labelX.setText(printer.getIsHomed() ? 'X' + ":" + pos : 'X' + ":?");
    }

    private void setY(double pos) {
        labelY.setText(printer.getIsHomed() ? 'Y' + ":" + pos : 'Y' + ":?");
    }

    private void setZ(double pos) {
        labelZ.setText(printer.getIsHomed() ? 'Z' + ":" + pos : 'Z' + ":?");
    }

    private void setDeltaXY(double delta) {
        // A delta of 0.1 is shown as "0.1 mm".
        labelDeltaXY.setText(delta + " mm");
    }

    private void setDeltaZ(double delta) {
        labelDeltaZ.setText(delta + " mm");
    }
}
