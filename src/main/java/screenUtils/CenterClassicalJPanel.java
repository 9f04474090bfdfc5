/*
 * Plain white BorderLayout panel with no border, sized to the 1024×555 screen area, that prints a
 * line to standard output whenever one is created.
 */
package screenUtils;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CenterClassicalJPanel extends JPanel {

	public CenterClassicalJPanel() {
		setFocusTraversalKeysEnabled(false);
		setBackground(Color.WHITE);
		setBorder(new EmptyBorder(0, 0, 0, 0));
		setLayout(null);
		System.out.println("RPi Screen Created.");
		setLayout(new BorderLayout(0, 0));
		setBounds(0, 0, 1024, 555);
	}

}
