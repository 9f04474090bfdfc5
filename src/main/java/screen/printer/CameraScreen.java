/*
 * Shows camera controls: a hidden top bar with the stream address, a START STREAM button, and a
 * TIMELAPSE button that loads another screen. The stream button starts streaming only when the
 * printer reports it is not already streaming, and it never stops a stream. refreshScreen reads
 * the printer's streaming flag and uses it to set the button text and show or hide the bar.
 */
package screen.printer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import screenUtils.ElteroButton;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class CameraScreen extends ElteroScreen {

	/**
	 * Kept as fields so refreshScreen can update them, which requires createScreen to have built
	 * them first.
	 */
	private JMenuBar mbStream;
	private ElteroButton btnStartStream;

	public CameraScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}

	@Override
	protected void createScreen() {
		mbStream = new JMenuBar();
		mbStream.setBounds(0, 0, 1024, 50);
		mbStream.setVisible(false);
		add(mbStream);

		Component horizontalGlue = Box.createHorizontalGlue();
		mbStream.add(horizontalGlue);

		// The address is read once, when the screen is built, so the label keeps that text.
		JLabel lblStreamAddress = new JLabel("Stream Address: " + printer.getCameraAddress());
		lblStreamAddress.setFont(new Font("SansSerif", Font.BOLD, 25));
		mbStream.add(lblStreamAddress);

		Component horizontalGlue_1 = Box.createHorizontalGlue();
		mbStream.add(horizontalGlue_1);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setFocusable(false);
		buttonPanel.setFocusTraversalKeysEnabled(false);
		buttonPanel.setOpaque(false);
		buttonPanel.setBounds(6, 80, 1013, 438);
		buttonPanel.setLayout(null);
		add(buttonPanel);

		Component glue = Box.createGlue();
        // Under the null layout these zero-size glue components take no space; only the explicit
        // bounds of the two 320-pixel buttons decide placement.
        glue.setBounds(345, 24, 0, 0);
        buttonPanel.add(glue);
		
		btnStartStream = new ElteroButton("START STREAM", "/img/stream.png");
		btnStartStream.addActionListener(e -> toggleCameraStream());
        btnStartStream.setBounds(87, 36, 320, 320);
        buttonPanel.add(btnStartStream);
        
        ElteroButton btnTimeLapse = new ElteroButton("TIMELAPSE", "/img/timelapse.png");
        btnTimeLapse.addActionListener(e -> loadScreen("timeLapse"));
		btnTimeLapse.setBounds(580, 36, 320, 320);
		buttonPanel.add(btnTimeLapse);
		
		Component glue_1 = Box.createGlue();
        glue_1.setBounds(673, 24, 0, 0);
        buttonPanel.add(glue_1);
	}

	@Override
	protected void refreshScreen() {
		// The button text and the bar's visibility follow the streaming state.
		boolean streaming = printer.isStreaming();

		btnStartStream.setText(streaming ? "STREAMING URL" : "START STREAM");
		mbStream.setVisible(streaming);
	}

	private void toggleCameraStream() {
		// A press while streaming does nothing; the text changes to STREAMING URL only when
		// refreshScreen next runs.
		if (!printer.isStreaming()) {
			System.out.println("Camera Started");
			printer.startStreaming();
		}
	}
}
