/*
 * Check box that shows its state as the word ACTIVE or INACTIVE in white, non-focusable, starting
 * from the given state.
 */
package screenUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class ElteroCheckButton extends JCheckBox {
	
	public ElteroCheckButton(boolean isActive) {
		this(isActive, 20);
	}
	
	public ElteroCheckButton(boolean isActive, int textSize) {
		setVerticalTextPosition(SwingConstants.CENTER);
		setFocusPainted(false);
		setFocusable(false);
    	setFocusTraversalKeysEnabled(false);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setForeground(Color.WHITE);
		setBackground(Color.BLACK);
		setFont(new Font("SansSerif", Font.PLAIN, textSize));
		setSelected(isActive);
		setText(isActive ? "ACTIVE" : "INACTIVE");
		// The label follows a mouse click, after the box has toggled; a later setSelected call
		// from code leaves the text as it was.
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				setText(isSelected() ? "ACTIVE" : "INACTIVE");
			}
		});
	}

}
