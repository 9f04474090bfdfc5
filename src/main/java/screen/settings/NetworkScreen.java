/*
 * Builds the network settings screen. The search button refills a one-column table with the
 * network names from tools.network.Util. The connect button passes the selected name and the typed
 * password to printer.changeWiFi, then shows a notification with the outcome. The screen keeps no
 * state of its own beyond its table model and password field.
 */
package screen.settings;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.IOException;

import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import screenUtils.ElteroButton;
import screenUtils.ElteroLabel;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

import tools.network.Util;

/**
 * The <code>NetworkScreen</code> class lists the WiFis around and connects the printer to one.
 */
public final class NetworkScreen extends ElteroScreen
{
	private JTable tblWiFis;
	private DefaultTableModel dtmWiFis;
	private JPasswordField pfPassword;

	/**
	 * Constructor for the class.
	 * 
	 * @param rPiScreenManager -> A <code>RPiScreenManager</code> that holds the current instance of the panel.
	 */
	public NetworkScreen(RPiScreenManager rPiScreenManager)
	{
		super(rPiScreenManager);
	}

	@Override
	protected void createScreen()
	{
		setTitle("NETWORK");
		addBackButton("settings");

		ElteroButton btnSearch = new ElteroButton("SEARCH WIFIS", "/img/network.png", false);
		btnSearch.setBounds(6, 76, 371, 92);
		btnSearch.addActionListener((e) -> refreshWiFis());
		add(btnSearch);

		tblWiFis = new JTable();
		tblWiFis.setRowHeight(40);
		tblWiFis.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblWiFis.setFont(new Font("SansSerif", Font.PLAIN, 30));
		tblWiFis.setFocusTraversalKeysEnabled(false);
		// The table never takes focus, so rows are chosen by touch and the password field keeps
		// the keyboard.
		tblWiFis.setFocusable(false);
		tblWiFis.setBackground(SystemColor.activeCaption);
		tblWiFis.setForeground(Color.BLACK);

		dtmWiFis = new DefaultTableModel()
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				// No cell is editable, so a tap selects a row instead of opening an editor. Rows
				// change only through refreshWiFis.
				return false;
			}
		};
		dtmWiFis.addColumn("WiFi");
		tblWiFis.setModel(dtmWiFis);

		JScrollPane spWiFis = new JScrollPane();
		spWiFis.setFocusable(false);
		spWiFis.setFocusTraversalKeysEnabled(false);
		spWiFis.setBounds(389, 76, 629, 200);
		spWiFis.setViewportView(tblWiFis);
		add(spWiFis);

		ElteroLabel lblPassword = new ElteroLabel("PASSWORD", 30, true);
		lblPassword.setBounds(6, 300, 371, 60);
		add(lblPassword);

		pfPassword = new JPasswordField();
		pfPassword.setFont(new Font("SansSerif", Font.PLAIN, 30));
		pfPassword.setBounds(389, 300, 629, 60);
		add(pfPassword);

		ElteroButton btnConnect = new ElteroButton("CONNECT", 40);
		btnConnect.setBounds(0, 380, 1024, 138);
		btnConnect.addActionListener((e) -> handleConnect());
		add(btnConnect);
	}

	private void refreshWiFis()
	{
		// The old rows are cleared first, so searching again replaces the list instead of
		// appending duplicates.
		dtmWiFis.setRowCount(0);

		// This Util is tools.network.Util, not the helper class in eltero.commons. The names are
		// added in the order it returns them.
		for (final String wiFi : Util.getWifis())
			dtmWiFis.addRow(new Object[]{wiFi});
	}

	private void handleConnect()
	{
		final int iSelectedRow = tblWiFis.getSelectedRow();
		// With no selected network there is nothing to connect to.
		if (iSelectedRow < 0)
			return;

		// Column 0 holds the name string that refreshWiFis added for that row.
		final String ssid = (String) dtmWiFis.getValueAt(iSelectedRow, 0);
		try
		{
			// An empty password field gives an empty string here. The success notice is shown only
			// after changeWiFi returned without an exception.
			printer.changeWiFi(ssid, new String(pfPassword.getPassword()));
			printer.showNotification("Network", "Connecting to " + ssid);
		}
		catch (IOException ioe)
		{
			// The cause goes on its own line after the network name.
			printer.showNotification("Error", "Couldn't connect to " + ssid + ":\n" + ioe.getMessage());
		}
	}
}
