/*
 * Undecorated always-on-top message dialog with an OK button and, in the four-argument form, a
 * cancel button as well. Both constructors build the layout and then call ready(), which disables
 * the main printer GUI and shows the dialog modally, so the constructor returns only after the
 * dialog is closed. getResult() then reports whether OK was pressed. Closing re-enables the GUI
 * and disposes the dialog.
 */
package screenUtils;

import app.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import screen.RPiScreen;

public class ElteroDialog extends JDialog {
	/**
	 * Stays false unless confirm() runs, so a dialog closed any other way reads as cancelled.
	 */
	private boolean result;
	private JButton okButton;
	private JPanel buttonPane;

	public ElteroDialog(String title, String message) {
		createDefaultDialog(title, message);
		ready();
	}
	
	public ElteroDialog(String title, String message, String ok, String cancel) {
		createDefaultDialog(title, message);
		// createDefaultDialog must run first: it creates okButton and buttonPane, which are
		// relabelled and extended here.
		okButton.setText(ok);

		// set cancel button
		JButton cancelButton = new ElteroButton(cancel);
		cancelButton.addActionListener(e -> cancel());
		cancelButton.setBackground(Color.BLACK);
		cancelButton.setFocusable(false);
    	cancelButton.setFocusTraversalKeysEnabled(false);
		cancelButton.setFocusPainted(false);
		cancelButton.setContentAreaFilled(false);
		cancelButton.setFont(new Font("SansSerif", Font.BOLD, 25));
		// A 100-pixel spacer separates OK from cancel in the centred flow row.
		buttonPane.add(Box.createHorizontalStrut(100));
		buttonPane.add(cancelButton);
		
		ready();
	}
	
	private void createDefaultDialog(String title, String message) {
		final Color colorBg = new Color(30, 38, 51);

		setTitle(title);
		setResizable(false);
		setUndecorated(true);
		getContentPane().setBackground(colorBg);
		setAlwaysOnTop(true);
		// x 256 centres the 512-wide dialog on the 1024-wide screen: (1024 - 512) / 2.
		setBounds(256, 185, 512, 250);
		setLayout(new BorderLayout());
		
		final JPanel contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		contentPanel.setFocusable(false);
    	contentPanel.setFocusTraversalKeysEnabled(false);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		add(contentPanel, BorderLayout.CENTER);
		// Null layout, so title and message are placed by explicit bounds: the title across the
		// top 50 pixels, the wrapped message box below it.
		contentPanel.setLayout(null);

		final ElteroLabel txtTitle = new ElteroLabel(title, 30, true);
		txtTitle.setBounds(0, 0, 512, 50);
		contentPanel.add(txtTitle);

		final JTextArea txtMessage = new JTextArea(message);
		txtMessage.setLineWrap(true);
		txtMessage.setWrapStyleWord(true);
		txtMessage.setOpaque(true);
		txtMessage.setEditable(false);
		txtMessage.setFocusable(false);
		txtMessage.setForeground(Color.WHITE);
		txtMessage.setBackground(colorBg);
		txtMessage.setFont(new Font("SansSerif", Font.BOLD, 25));
		
		txtMessage.setBounds(50, 60, 412, 150);
		contentPanel.add(txtMessage);

		buttonPane = new JPanel();
		buttonPane.setFocusable(false);
    	buttonPane.setFocusTraversalKeysEnabled(false);
		buttonPane.setOpaque(false);
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		add(buttonPane, BorderLayout.SOUTH);

		okButton = new ElteroButton("OK");
		okButton.addActionListener(e -> confirm());
		okButton.setBackground(Color.BLACK);
		okButton.setContentAreaFilled(false);
		okButton.setFocusTraversalKeysEnabled(false);
		okButton.setFocusPainted(false);
		okButton.setFocusable(false);
		okButton.setFont(new Font("SansSerif", Font.BOLD, 25));
		buttonPane.add(okButton);
	}
	
	private void ready() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setModal(true);
		// Replaces the application-wide modality set by setModal(true); it has to be set before
		// the dialog is shown.
		setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		// The GUI is locked before setVisible because setVisible blocks on a modal dialog until it
		// is disposed.
		lockScreen();
		setVisible(true);
	}
	
	private void confirm() {
		result = true;
		closeDialog();
	}
	
	private void cancel() {
		result = false;
		closeDialog();
	}

	private void closeDialog() {
		unlockScreen();
		dispose();
	}
	
	public boolean getResult() {
		return result;
	}
	
	private RPiScreen getPrinterScreen() {
		return Main.getPrinter().getGUI();
	}
	
	private void unlockScreen() {
		getPrinterScreen().setEnabled(true);
	}
	
	private void lockScreen() {
		getPrinterScreen().setEnabled(false);
	}

}
