/*
 * Displays X, Y and Z home-switch indicators as three rows, each a label followed by an indicator.
 * createScreen stores the indicators in static fields, and the static xOn through zOff methods
 * recolour them from outside the class. Those methods therefore need createScreen to have run
 * first, and a later instance replaces the shared indicators.
 */
package screen.printer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class HomeSwitchScreen extends ElteroScreen {

	public HomeSwitchScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}
	
	@Override
	protected void createScreen() {
		setTitle("HOME SWITCH");
		
		JPanel switchPanel = new JPanel();
		switchPanel.setVerifyInputWhenFocusTarget(false);
		switchPanel.setOpaque(false);
		switchPanel.setFocusable(false);
		switchPanel.setFocusTraversalKeysEnabled(false);
		switchPanel.setBounds(6, 67, 1013, 455);
		// Three rows of label then indicator; six components give (6 + 3 - 1) / 3 = 2 columns.
		switchPanel.setLayout(new GridLayout(3, 2));
		add(switchPanel);
		
		JLabel labelX = new JLabel("X", SwingConstants.CENTER);
		labelX.setForeground(Color.WHITE);
		labelX.setFont(new Font("SansSerif", Font.BOLD, 28));
		switchPanel.add(labelX);
		circleX = new Circle();
		switchPanel.add(circleX);
		JLabel labelY = new JLabel("Y", SwingConstants.CENTER);
		labelY.setForeground(Color.WHITE);
		labelY.setFont(new Font("SansSerif", Font.BOLD, 28));
		switchPanel.add(labelY);
		circleY = new Circle();
		switchPanel.add(circleY);
		JLabel labelZ = new JLabel("Z", SwingConstants.CENTER);
		labelZ.setForeground(Color.WHITE);
		labelZ.setFont(new Font("SansSerif", Font.BOLD, 28));
		switchPanel.add(labelZ);
		circleZ = new Circle();
		switchPanel.add(circleZ);
	}
	
	/**
	 * Static, so every caller of the static setters reaches the indicators built by the most
	 * recent createScreen.
	 */
	private static Circle circleX;
	private static Circle circleY;
	private static Circle circleZ;
	
	/**
	 * Paints two 50-pixel ovals at x 0 and x 100, both at y 50. setOn makes the left oval green
	 * and the right one gray; setOff makes the left gray and the right red. Before either call,
	 * the left oval is green and the right one gray.
	 */
	class Circle extends JComponent {
	  Color on   = Color.green;
	  Color off = Color.gray;
	
	  @Override
	  public void paintComponent(Graphics g) {
	    g.setColor(on);
	    g.fillOval(0, 50, 50, 50);
	    
	    g.setColor(off);
	    g.fillOval(100, 50, 50, 50);
	  }
	  
	  public void setOn() {
		  off = Color.gray;
		  on = Color.decode("#40e300");
		  repaint();
	  }
	  
	  public void setOff() {
		  on = Color.gray;
		  off = Color.red;
		  repaint();
	  }
	}
	
	public static void xOn() {
		circleX.setOn();
	}
	
	public static void xOff() {
		circleX.setOff();
	}
	
	public static void yOn() {
		circleY.setOn();
	}
	
	public static void yOff() {
		circleY.setOff();
	}
	
	public static void zOn() {
		circleZ.setOn();
	}
	
	public static void zOff() {
		circleZ.setOff();
	}
}
