/*
 * Styled button used across the screens: white text on a transparent area with a painted border,
 * no focus handling, and a font that grows while pressed. Every constructor funnels into the
 * (name, textSize) one, which does the styling; the icon variants then load a classpath image and
 * choose where the text sits beside it.
 */
package screenUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class ElteroButton extends JButton {
	
	public ElteroButton() {
		this(null);
	}
	
	public ElteroButton(String name) {
		this(name, 20);
	}
	
	public ElteroButton(String name, int textSize) {
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setText(name);
		setFocusPainted(false);
		setFocusable(false);
    	setFocusTraversalKeysEnabled(false);
		setContentAreaFilled(false);
		setBorderPainted(true);
		setForeground(Color.WHITE);
		setBackground(Color.BLACK);
		setFont(new Font("SansSerif", Font.PLAIN, textSize));
		// Press swaps to textSize + 3 and release swaps back, e.g. 20 to 23 to 20; both are
		// skipped while the button is disabled.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
                if(isEnabled()) {
                    setFont(new Font("SansSerif", Font.PLAIN, textSize + 3));
                }
			}
            public void mouseReleased(MouseEvent e) {
            	if(isEnabled()) {
            		setFont(new Font("SansSerif", Font.PLAIN, textSize));
            	}
			}
		});
	}
	
	public ElteroButton(String name, int textSize, String imgResourcePath) {
		this(name, textSize, imgResourcePath, false);
	}
	
	public ElteroButton(String name, String imgResourcePath) {
		this(name, imgResourcePath, true); // default text pos true
	}
	
	public ElteroButton(String name, String imgResourcePath, boolean textPos) {
		this(name, 20, imgResourcePath, textPos);
	}
	
	public ElteroButton(String name, int textSize, String imgResourcePath, boolean textPos) {
		this(name, textSize);
		setIcon(new ImageIcon(getClass().getResource(imgResourcePath)));
		// true puts the text under the icon, false to its right; the two-argument icon constructor
		// defaults to true, the one taking a size to false.
		if(textPos) {
    		setVerticalTextPosition(SwingConstants.BOTTOM);
        	setHorizontalTextPosition(SwingConstants.CENTER);
    	} else {
    		setVerticalTextPosition(SwingConstants.CENTER);
        	setHorizontalTextPosition(SwingConstants.TRAILING);
    	}
	}

}
