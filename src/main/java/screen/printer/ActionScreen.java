/*
 * Presents the printer action menu. Four buttons open other screens by name, COOLDOWN sends
 * zero-temperature commands for bed and nozzle, and the light button sends M355 and flips its
 * icon. The light state is held only in which of the two shared icons the button currently shows.
 */
package screen.printer;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import screenUtils.ElteroButton;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class ActionScreen extends ElteroScreen {
	
	/**
	 * Each icon is a single static instance, so toggleLight can compare by reference to tell the
	 * current state.
	 */
	private static final ImageIcon iconLightON = new ImageIcon(ActionScreen.class.getResource("/img/lightOn.png"));
	private static final ImageIcon iconLightOFF = new ImageIcon(ActionScreen.class.getResource("/img/lightOff.png"));

	public ActionScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}
	
	@Override
	protected void createScreen() {
		JPanel controlPanel = new JPanel();
		controlPanel.setForeground(Color.BLACK);
		controlPanel.setOpaque(false);
		controlPanel.setFocusTraversalKeysEnabled(false);
		controlPanel.setFocusable(false);
		controlPanel.setBounds(6, 6, 1012, 511);
		// With three rows and six buttons, GridLayout computes (6 + 3 - 1) / 3 = 2 columns, giving
		// a 3 by 2 grid; the 5 is not used.
		controlPanel.setLayout(new GridLayout(3, 5));
		add(controlPanel);
		
		ElteroButton btnFilamentExtrude = new ElteroButton("EXTRUDE & RETRACT", "/img/print.png");
		btnFilamentExtrude.addActionListener(e -> loadScreen("filamentExtRet"));
		controlPanel.add(btnFilamentExtrude);
		
		ElteroButton btnFanSpeed = new ElteroButton("FAN SPEED", "/img/fanspeed.png");
		btnFanSpeed.addActionListener(e -> loadScreen("fanSpeed"));
		controlPanel.add(btnFanSpeed);
		
		ElteroButton btnPreheatNozzle = new ElteroButton("PREHEAT NOZZLE", "/img/status.png");
		btnPreheatNozzle.addActionListener(e -> loadScreen("preheatNozzle"));
		controlPanel.add(btnPreheatNozzle);
		
		ElteroButton btnCooldown = new ElteroButton("COOLDOWN", "/img/cooldown.png");
		btnCooldown.addActionListener(e -> cooldown());
		controlPanel.add(btnCooldown);
		
		ElteroButton btnPreheatBed = new ElteroButton("PREHEAT BED", "/img/heatbed.png");
		btnPreheatBed.addActionListener(e -> loadScreen("preheatBed"));
		controlPanel.add(btnPreheatBed);
		
		ElteroButton btnLightToggle = new ElteroButton("LIGHT ON/OFF");
		// Because the button starts with the off icon, the first press sends S1.
		btnLightToggle.setIcon(iconLightOFF);
		btnLightToggle.addActionListener(this::toggleLight);
		controlPanel.add(btnLightToggle);
	}
	
	private void cooldown() {
		try {
			// The bed goes to 0 first, then the nozzle; an IOException on the bed command skips
			// the nozzle command, and either failure is ignored.
			printer.send("SEND:M140 S0");
			printer.send("SEND:M104 S0");
		} catch (IOException e) {
		}
	}
    
    /**
     * Switches the printer's light (M355 S1 on, S0 off) and swaps the button's icon.
     */
    private void toggleLight(ActionEvent e) {
    	ElteroButton btn = (ElteroButton) e.getSource();
    	try {
    		printer.send("SEND:M355 S" + (btn.getIcon() == iconLightON ? 0 : 1));
    	} catch (IOException ex) {
    	}
    	// The icon flips even when the send threw, so the shown state follows button presses, not
    	// a confirmed printer state.
    	btn.setIcon(btn.getIcon() == iconLightON ? iconLightOFF : iconLightON);
    }

}
