/*
 * Large menu button: borderless, unfilled and non-focusable, with 45-point grey text beside an
 * icon loaded from the given classpath resource path.
 */
package screenUtils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ElteroMenuButton extends JButton {
	
	public ElteroMenuButton(String name, String resource) {
		setContentAreaFilled(false);
		setFocusable(false);
    	setFocusTraversalKeysEnabled(false);
		setBorderPainted(false);
		setBackground(Color.LIGHT_GRAY);
		setForeground(new Color(182, 182, 182));
		setFont(new Font("SansSerif", Font.PLAIN, 45));
		setText(name);
		setIcon(new ImageIcon(getClass().getResource(resource)));
	}

}
