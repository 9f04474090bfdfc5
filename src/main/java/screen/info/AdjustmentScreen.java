/*
 * Lays out the adjustment menu: four icon buttons, each passing a screen name to loadScreen, plus
 * a back button that returns to the info screen.
 */
package screen.info;

import java.awt.GridLayout;

import javax.swing.JPanel;

import screenUtils.ElteroButton;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class AdjustmentScreen extends ElteroScreen{
	
	public AdjustmentScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}

	@Override
	protected void createScreen() {
		setTitle("ADJUSTMENT");
		addBackButton("info");
		
		JPanel adjustmentPanel = new JPanel();
		adjustmentPanel.setOpaque(false);
		adjustmentPanel.setFocusable(false);
		adjustmentPanel.setFocusTraversalKeysEnabled(false);
		adjustmentPanel.setBounds(10, 72, 1002, 437);
		// When the row count is nonzero, GridLayout derives the columns from the component count:
		// (4 + 2 - 1) / 2 = 2, so the four buttons form a 2 by 2 grid and the 5 is not used.
		adjustmentPanel.setLayout(new GridLayout(2, 5));
		add(adjustmentPanel);
		
		ElteroButton btnPrintSpeed = new ElteroButton("PRINTING SPEED", "/img/clock.png", false);
		btnPrintSpeed.addActionListener(e -> loadScreen("changePrinterSpeed"));
		adjustmentPanel.add(btnPrintSpeed);
		
		ElteroButton btnBedHeat = new ElteroButton("BED HEAT", "/img/heatbed.png", false);
		btnBedHeat.addActionListener(e -> loadScreen("changeBedHeat"));
		adjustmentPanel.add(btnBedHeat);
		
		ElteroButton btnFanSpeed = new ElteroButton("FAN SPEED", "/img/fanspeed.png", false);
		btnFanSpeed.addActionListener(e -> loadScreen("changeFanSpeed"));
		adjustmentPanel.add(btnFanSpeed);
		
		ElteroButton btnNozzleHeat = new ElteroButton("NOZZLE HEAT", "/img/status.png", false);
		btnNozzleHeat.addActionListener(e -> loadScreen("changeNozzleHeat"));
		adjustmentPanel.add(btnNozzleHeat);

	}

}
