package screen.printer.camera;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import screenUtils.ElteroButton;
import screenUtils.ElteroCheckButton;
import screenUtils.ElteroLabel;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

/**
 * The <code>TimeLapseScreen</code> class creates the timelapse screen and enables it to operate.
 */
public final class TimeLapseScreen extends ElteroScreen
{
	private static final ImageIcon upSmall = new ImageIcon(TimeLapseScreen.class.getResource("/img/upArrow48px.png"));
	private static final ImageIcon upBig = new ImageIcon(TimeLapseScreen.class.getResource("/img/upArrow.png"));
	private static final ImageIcon downSmall = new ImageIcon(TimeLapseScreen.class.getResource("/img/downArrow48px.png"));
	private static final ImageIcon downBig = new ImageIcon(TimeLapseScreen.class.getResource("/img/downArrow.png"));

	private ElteroCheckButton checkboxActive;
	private JComboBox<String> comboBoxType;
	private ElteroLabel lblInterval;

	/**
	 * Constructor for the class.
	 * 
	 * @param rPiScreenManager -> A <code>RPiScreenManager</code> that holds the current instance of the panel.
	 */
	public TimeLapseScreen(RPiScreenManager rPiScreenManager)
	{
		super(rPiScreenManager);
	}

	@Override
	protected void createScreen()
	{
		setTitle("TIMELAPSE");
		addBackButton("camera");

		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setFocusTraversalKeysEnabled(false);
		panel.setFocusable(false);
		panel.setBounds(6, 76, 1012, 466);
		panel.setLayout(null);
		add(panel);

		ElteroLabel lblSSEvery = new ElteroLabel("TAKE SNAPSHOT EVERY", 35);
		lblSSEvery.setBounds(82, 140, 450, 60);
		panel.add(lblSSEvery);

		lblInterval = new ElteroLabel("5", 40);
		lblInterval.setBounds(575, 140, 86, 60);
		panel.add(lblInterval);

		ElteroButton btnUpArrow = new ElteroButton();
		btnUpArrow.setBorder(null);
		btnUpArrow.addActionListener((e) ->
		{
			// The label text is the only store of the interval, so it is parsed back from the
			// string on every press.
			lblInterval.setText(String.valueOf(Integer.parseInt(lblInterval.getText()) + 1));
		});
		btnUpArrow.setIcon(upSmall);
		// The arrow swaps to the large icon while pressed and back to the small one on release, as
		// pressed feedback.
		btnUpArrow.addMouseListener(getMouseAdapter(upBig, upSmall));
		btnUpArrow.setBounds(575, 80, 86, 60);
		panel.add(btnUpArrow);

		ElteroButton btnDownArrow = new ElteroButton();
		btnDownArrow.setBorder(null);
		btnDownArrow.addActionListener((e) ->
		{
			// The interval never drops below 1: pressing down at 1 keeps 1, at 5 it gives 4. Up
			// has no upper bound.
			lblInterval.setText(String.valueOf(Math.max(Integer.parseInt(lblInterval.getText()) - 1, 1)));
		});
		btnDownArrow.setIcon(downSmall);
		btnDownArrow.addMouseListener(getMouseAdapter(downBig, downSmall));
		btnDownArrow.setBounds(575, 200, 86, 60);
		panel.add(btnDownArrow);

		comboBoxType = new JComboBox<String>();
		comboBoxType.setFocusable(false);
		comboBoxType.setFont(new Font("SansSerif", Font.PLAIN, 25));
		// The selected index is what gets sent to the printer as the timelapse type: 0 means
		// layers, 1 means minutes. The entry order must match the printer's type values.
		comboBoxType.setModel(new DefaultComboBoxModel<String>(new String[]{"LAYER(S)", "MINUTE(S)"}));
		comboBoxType.setBounds(722, 140, 179, 53);
		comboBoxType.setSelectedIndex(0);
		panel.add(comboBoxType);

		checkboxActive = new ElteroCheckButton(false);
		checkboxActive.setBounds(82, 339, 150, 67);
		panel.add(checkboxActive);

		ElteroButton btnApply = new ElteroButton("APPLY");
		btnApply.setBounds(645, 339, 338, 67);
		btnApply.addActionListener((e) -> handleApply());
		panel.add(btnApply);
	}

	/**
	 * Returns a listener that casts the event source to ElteroButton, so it must only be
	 * attached to such buttons.
	 */
	private MouseAdapter getMouseAdapter(ImageIcon imageBig, ImageIcon imageSmall)
	{
		return new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				((ElteroButton) e.getSource()).setIcon(imageBig);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				((ElteroButton) e.getSource()).setIcon(imageSmall);
			}
		};
	}

	@Override
	protected void refreshScreen()
	{
		// Pulls the printer's current settings into the controls when the screen is opened, so it
		// shows the stored state, not leftover unapplied edits; while it is on screen, the
		// controller's reports leave the user's edits alone until APPLY.
		if (isShowing())
		{
			return;
		}
		final boolean isActive = printer.isTimelapseActive();
		checkboxActive.setSelected(isActive);
		checkboxActive.setText(isActive ? "ACTIVE" : "INACTIVE");
		lblInterval.setText(String.valueOf(printer.getTimelapseInterval()));
		// Assumes the printer's type is a valid index into the two combo entries.
		comboBoxType.setSelectedIndex(printer.getTimelapseType());
	}

	/**
	 * This method applies all given parameters to the timelapse mode.
	 */
	private void handleApply()
	{
		// Nothing is sent until APPLY is pressed; the arrows and combo only change the controls on
		// screen.
		printer.setTimeLapse(checkboxActive.isSelected(), Integer.parseInt(lblInterval.getText()), comboBoxType.getSelectedIndex());
	}
}
