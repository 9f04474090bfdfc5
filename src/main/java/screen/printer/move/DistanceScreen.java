/*
 * Builds the screen where the step sizes for moving the printer are picked: one column of buttons
 * sets the X-Y step, the other sets the Z step. Pressing a button stores the value on the shared
 * printer object. It then hands control back to the "move" screen by name.
 */
package screen.printer.move;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JPanel;

import screenUtils.ElteroButton;
import screenUtils.ElteroLabel;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class DistanceScreen extends ElteroScreen {

	public DistanceScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}

	@Override
	protected void createScreen() {
		
		addBackButton("move");
		
		// panel for distance selection
		JPanel panelMain = new JPanel();
		panelMain.setOpaque(false);
		panelMain.setFocusable(false);
    	panelMain.setFocusTraversalKeysEnabled(false);
		// Twenty cells fill row by row: spacer, X-Y item, spacer, Z item, spacer in each row, so
		// X-Y sits in column 2 and Z in column 4; adding or removing any one component shifts
		// every later cell.
		panelMain.setLayout(new GridLayout(4, 5));
		panelMain.setBounds(6, 6, 1012, 497);
		add(panelMain);
    	
    	// create rigid area
		Dimension dim = new Dimension(20, 20);
		// The same Dimension is reused, but each call makes a new filler; one component added
		// twice would just move to the later cell.
		panelMain.add(Box.createRigidArea(dim));

		// create XY label 
		ElteroLabel lblXY = new ElteroLabel("X - Y", 25);
    	panelMain.add(lblXY);
    	
    	// create rigid area
    	panelMain.add(Box.createRigidArea(dim));

		// create Z label 
    	ElteroLabel lblZ = new ElteroLabel("Z", 25);
    	panelMain.add(lblZ);

    	// create rigid areas
    	panelMain.add(Box.createRigidArea(dim));
    	panelMain.add(Box.createRigidArea(dim));

    	// create 0.1 mm button
		ElteroButton btnXY01mm = new ElteroButton("0.1 mm");
    	btnXY01mm.addActionListener(e -> changeDeltaXY(0.1));
    	panelMain.add(btnXY01mm);

    	// create rigid area
    	panelMain.add(Box.createRigidArea(dim));

		// create 0.1 mm button
    	ElteroButton btnZ01mm = new ElteroButton("0.1 mm");
    	btnZ01mm.addActionListener(e -> changeDeltaZ(0.1));
    	panelMain.add(btnZ01mm);

    	// create rigid areas
    	panelMain.add(Box.createRigidArea(dim));
    	panelMain.add(Box.createRigidArea(dim));

		// create 1 mm button
		ElteroButton btnXY1mm = new ElteroButton("1 mm");
    	btnXY1mm.addActionListener(e -> changeDeltaXY(1));
    	panelMain.add(btnXY1mm);

    	// create rigid area
    	panelMain.add(Box.createRigidArea(dim));

		// create 1 mm button
		ElteroButton btnZ1mm = new ElteroButton("1 mm");
    	btnZ1mm.addActionListener(e -> changeDeltaZ(1));
    	panelMain.add(btnZ1mm);

    	// create rigid areas
    	panelMain.add(Box.createRigidArea(dim));
    	panelMain.add(Box.createRigidArea(dim));

		// create 10 mm button
		ElteroButton btnXY10mm = new ElteroButton("10 mm");
    	btnXY10mm.addActionListener(e -> changeDeltaXY(10));
    	panelMain.add(btnXY10mm);

    	// create rigid area
    	panelMain.add(Box.createRigidArea(dim));

		// create 10 mm button
		ElteroButton btnZ10mm = new ElteroButton("10 mm");
    	btnZ10mm.addActionListener(e -> changeDeltaZ(10));
    	panelMain.add(btnZ10mm);

    	// create rigid area
    	panelMain.add(Box.createRigidArea(dim));
	}
	
	/**
	 * Stores the new X-Y step on the printer and returns to the move screen; the Z step is left as
	 * it was.
	 */
	private void changeDeltaXY(double value) {
		super.printer.setDeltaXY(value);
		super.loadScreen("move");
	}

	/**
	 * Same flow for Z, e.g. the 10 mm button passes 10 here and then loads "move".
	 */
	private void changeDeltaZ(double value) {
		super.printer.setDeltaZ(value);
		super.loadScreen("move");
	}
	
}
