/*
 * Shows the print-source choice: a titled screen with a back button to the printer screen and two
 * buttons that load the usb or workspace screen by name.
 */
package screen.printer;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JPanel;

import screenUtils.ElteroButton;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class FileScreen extends ElteroScreen {

	public FileScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}

	@Override
	protected void createScreen() {
		setTitle("PRINT");
		addBackButton("printer");

		JPanel buttonPanel = new JPanel();
		buttonPanel.setFocusable(false);
		buttonPanel.setFocusTraversalKeysEnabled(false);
		buttonPanel.setOpaque(false);
		buttonPanel.setBounds(6, 80, 1013, 438);
		// Under the null layout the buttons use fixed bounds, 320 by 320 at x 87 and x 580, which
		// leaves 580 - 407 = 173 pixels between them; the zero-size glue adds no space.
		buttonPanel.setLayout(null);
		add(buttonPanel);

		Component glue = Box.createGlue();
        glue.setBounds(345, 24, 0, 0);
        buttonPanel.add(glue);
		
		ElteroButton btnUSB = new ElteroButton("USB", "/img/usb.png");
		btnUSB.addActionListener(e -> loadScreen("usb"));
        btnUSB.setBounds(87, 36, 320, 320);
        buttonPanel.add(btnUSB);
		
        ElteroButton btnWorkspace = new ElteroButton("WORKSPACE", "/img/file.png");
		btnWorkspace.addActionListener(e -> loadScreen("workspace"));
		btnWorkspace.setBounds(580, 36, 320, 320);
		buttonPanel.add(btnWorkspace);
		
		Component glue_1 = Box.createGlue();
        glue_1.setBounds(673, 24, 0, 0);
        buttonPanel.add(glue_1);
	}
}
