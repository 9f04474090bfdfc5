/*
 * Presents the printer menu as four image buttons, each loading another screen by name.
 * createScreen builds them once. On each refresh, MOVE, PRINT and ACTIONS are enabled only while
 * the printer reports IDLE, and CAMERA stays enabled in every state.
 */
package screen;

import java.awt.GridLayout;

import javax.swing.JPanel;

import eltero.protocols.PrinterStatus;

import screenUtils.ElteroButton;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class PrinterScreen extends ElteroScreen {

    private ElteroButton btnMove;
    private ElteroButton btnActions;
    private ElteroButton btnPrint;

    public PrinterScreen(final RPiScreenManager rPiScreenManager) {
        super(rPiScreenManager);
    }

    /**
     * Creates the screen's corresponding GUI
     */
    @Override
    protected void createScreen() {

        setTitle("PRINTER");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setVerifyInputWhenFocusTarget(false);
        buttonPanel.setOpaque(false);
        buttonPanel.setFocusable(false);
        buttonPanel.setFocusTraversalKeysEnabled(false);
        buttonPanel.setBounds(6, 67, 1013, 455);
        // GridLayout fills row by row in add order: MOVE and CAMERA on top, PRINT and ACTIONS
        // below.
        buttonPanel.setLayout(new GridLayout(2, 2));
        add(buttonPanel);

        btnMove = new ElteroButton("MOVE", "/img/move.png");
        btnMove.addActionListener(e -> loadScreen("move"));
        buttonPanel.add(btnMove);

        // A local variable is enough here because refreshScreen never changes the camera button.
        ElteroButton btnCamera = new ElteroButton("CAMERA", "/img/camera.png");
        btnCamera.addActionListener(e -> loadScreen("camera"));
        buttonPanel.add(btnCamera);

        btnPrint = new ElteroButton("PRINT", "/img/print.png");
        btnPrint.addActionListener(e -> loadScreen("print"));
        buttonPanel.add(btnPrint);

        btnActions = new ElteroButton("ACTIONS", "/img/status.png");
        btnActions.addActionListener(e -> loadScreen("action"));
        buttonPanel.add(btnActions);
    }

    /**
     * Enables and disables those buttons that are tied to a specific state
     * of the printer.
     */
    @Override
    protected void refreshScreen() {
        // DISCONNECTED, PAUSED and PRINTING all disable the three buttons.
        boolean isIdle = printer.getState().equals(PrinterStatus.State.IDLE);

        btnMove.setEnabled(isIdle);
        btnActions.setEnabled(isIdle);
        btnPrint.setEnabled(isIdle);
    }
}
