/*
 * Builds the top-level settings screen. An absolutely positioned button panel holds two areas: a
 * five-cell row with ABOUT and NETWORK buttons that pass a screen name to loadScreen, and a lower
 * panel whose GroupLayout sizes one CLOSE button between two fixed-width fillers. createScreen
 * only builds components and attaches listeners. The one action defined here is handleClose, which
 * calls shutdown on the printer object this class uses but does not declare.
 */
package screen;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import screenUtils.ElteroButton;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class SettingsScreen extends ElteroScreen {

	public SettingsScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}

	@Override
	protected void createScreen() {
		setTitle("SETTINGS");
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setVerifyInputWhenFocusTarget(false);
		buttonPanel.setOpaque(false);
		buttonPanel.setFocusable(false);
		buttonPanel.setFocusTraversalKeysEnabled(false);
		// With a null layout every child needs explicit bounds; the two inner panels sit at y 6
		// (height 218) and y 258 (height 167), both inside this 450-pixel-tall panel.
		buttonPanel.setBounds(6, 72, 1013, 450);
		buttonPanel.setLayout(null);
		add(buttonPanel);
		
		JPanel pnMainOptions = new JPanel();
		pnMainOptions.setOpaque(false);
		pnMainOptions.setFocusable(false);
		pnMainOptions.setFocusTraversalKeysEnabled(false);
		pnMainOptions.setBounds(6, 6, 1007, 218);
		// Five components fill the five equal cells, so the struts and glue act only as cell-sized
		// spacers, in the order strut, ABOUT, glue, NETWORK, strut.
		pnMainOptions.setLayout(new GridLayout(1, 5));
		buttonPanel.add(pnMainOptions);
		
		Component horizontalStrut = Box.createHorizontalStrut(20);
		pnMainOptions.add(horizontalStrut);
		
		ElteroButton btnInfo = new ElteroButton("ABOUT", "/img/info.png");
		btnInfo.addActionListener(e -> loadScreen("about"));
		btnInfo.setHorizontalTextPosition(SwingConstants.CENTER);
		pnMainOptions.add(btnInfo);
		
		Component horizontalGlue = Box.createHorizontalGlue();
		pnMainOptions.add(horizontalGlue);
		
		ElteroButton btnNetwork = new ElteroButton("NETWORK", "/img/network.png");
		btnNetwork.addActionListener(e -> loadScreen("network"));
		btnNetwork.setHorizontalTextPosition(SwingConstants.CENTER);
		pnMainOptions.add(btnNetwork);
		
		Component horizontalStrut_1 = Box.createHorizontalStrut(20);
		pnMainOptions.add(horizontalStrut_1);
		
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setFocusTraversalKeysEnabled(false);
		panel.setFocusable(false);
		panel.setBounds(6, 258, 1007, 167);
		buttonPanel.add(panel);
		
		Component horizontalGlue_1 = Box.createHorizontalGlue();
		
		ElteroButton btnClose = new ElteroButton("CLOSE", "/img/off.png");
		btnClose.addActionListener(e -> handleClose());
		btnClose.setHorizontalTextPosition(SwingConstants.CENTER);

		Component horizontalGlue_2 = Box.createHorizontalGlue();
		GroupLayout gl_panel = new GroupLayout(panel);
		// Horizontally there is a 1-pixel gap, a 195-wide filler, the 601-wide CLOSE button, a
		// stretchable gap, a 200-wide filler and the container margin; 1 + 195 + 601 + 200 = 997
		// of the panel's 1007 pixels are fixed, and the gaps take the rest.
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_panel.createSequentialGroup()
					.addGap(1)
					.addComponent(horizontalGlue_1, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 601, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(horizontalGlue_2, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		// Every component is pinned to 167 pixels high, the panel's full height, and any extra
		// space goes below them.
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addComponent(horizontalGlue_2, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
						.addComponent(horizontalGlue_1, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		panel.setLayout(gl_panel);
	}
	
	/**
	 * Reached only from the CLOSE button's listener.
	 */
	private void handleClose() {
		printer.shutdown();
	}
}
