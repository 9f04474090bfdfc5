/*
 * Label styled for the dark screens: centred, non-focusable, SansSerif text. Constructors chain
 * down to the four-argument one, which first runs the no-argument base setup and then applies
 * text, colour and font; unspecified values default to size 20, plain weight and white.
 */
package screenUtils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ElteroLabel extends JLabel {
	
	public ElteroLabel() {
		setBackground(Color.BLACK);
		setFocusable(false);
    	setFocusTraversalKeysEnabled(false);
    	setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
	}
	
	public ElteroLabel(String name) {
		this(name, 20);
	}
	
	public ElteroLabel(String name, int textSize) {
		this(name, textSize, false);
	}
	
	public ElteroLabel(String name, int textSize, Color color) {
		this(name, textSize, false, color);
	}
	
	public ElteroLabel(String name, int textSize, boolean bold) {
		this(name, textSize, bold, Color.WHITE);
	}
	
	public ElteroLabel(String name, int textSize, boolean bold, Color color) {
		this();
		setText(name);
		setForeground(color);
		if(bold) {
			setFont(new Font("SansSerif", Font.BOLD, textSize));
		} else {
			setFont(new Font("SansSerif", Font.PLAIN, textSize));
		}
	}

}
