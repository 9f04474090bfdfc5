/*
 * Lets the user pick a mounted drive, then a G-code file on it, and sends that file to the
 * printer. REFRESH USBS lists each entry under the mount directory in the drive table. Clicking a
 * drive row lists that drive's files with an accepted extension in the file table and records
 * their absolute paths in filePaths, in the same order as the rows. PRINT looks up the selected
 * file row in filePaths and passes that path to printer.print. Both tables stay hidden and PRINT
 * stays disabled until a listing finds something.
 */
package screen.printer.file;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import screenUtils.ElteroButton;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

/**
 * The <code>USBScreen</code> class creates the USB screen and enables it to operate.
 */
public final class USBScreen extends ElteroScreen
{
	/**
	 * Mount directory whose child entries are treated as drives; the trailing slash lets a drive
	 * name be appended directly, so "STICK" becomes "/media/pi/STICK".
	 */
	private final String usbsPath = "/media/pi/";
	/**
	 * Compared against the lower-cased file name, so "PART.GCODE" and "part.gcode" both match
	 * ".gcode".
	 */
	private final String[] okFileExtensions = new String[]{".gcode", ".gco", ".g", ".ngc"};
	/**
	 * Absolute paths parallel to the rows of dtmFiles: index i holds the path of row i, which
	 * handlePrint relies on, so the two are always cleared and refilled together.
	 */
	private final ArrayList<String> filePaths = new ArrayList<String>();

	private JTable tblFiles;
	private JTable tblUSBs;
	private DefaultTableModel dtmFiles;
	private DefaultTableModel dtmUSBs;
	private JScrollPane spUSBs;
	private JScrollPane spFiles;
	private ElteroButton btnPrint;

	/**
	 * Constructor for the class.
	 * 
	 * @param rPiScreenManager -> A <code>RPiScreenManager</code> that holds the current instance of the panel.
	 */
	public USBScreen(RPiScreenManager rPiScreenManager)
	{
		super(rPiScreenManager);
	}

	@Override
	protected void createScreen()
	{
		tblFiles = new JTable();
		tblFiles.setRowHeight(25);
		tblFiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblFiles.setFont(new Font("SansSerif", Font.PLAIN, 20));
		tblFiles.setFocusTraversalKeysEnabled(false);
		tblFiles.setFocusable(false);
		tblFiles.setBackground(SystemColor.activeCaption);
		tblFiles.setForeground(Color.BLACK);
		tblFiles.editingCanceled(null);

		// Cells are read-only, so a click selects a row instead of opening an editor on the
		// filename.
		dtmFiles = new DefaultTableModel()
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		dtmFiles.addColumn("Filename");
		tblFiles.setModel(dtmFiles);

		spFiles = new JScrollPane();
		// Stays hidden until refreshFiles finds at least one matching file.
		spFiles.setVisible(false);
		spFiles.setForeground(Color.BLACK);
		spFiles.setFocusable(false);
		spFiles.setFocusTraversalKeysEnabled(false);
		spFiles.setBackground(new Color(0, 0, 0, 0));
		spFiles.setBounds(0, 175, 1024, 199);
		spFiles.setViewportView(tblFiles);
		add(spFiles);

		btnPrint = new ElteroButton("PRINT", 40, "/img/print.png", true);
		btnPrint.setBounds(0, 380, 1024, 138);
		btnPrint.addActionListener((e) -> handlePrint());
		// Enabled only while a non-empty file list is shown, and disabled again whenever that list
		// is cleared or comes back empty.
		btnPrint.setEnabled(false);
		add(btnPrint);

		ElteroButton btnRefresh = new ElteroButton("REFRESH USBS", "/img/usb.png", false);
		btnRefresh.setBounds(6, 31, 371, 92);
		btnRefresh.addActionListener((e) -> refreshUSBs());
		add(btnRefresh);

		tblUSBs = new JTable();
		tblUSBs.setRowHeight(40);
		tblUSBs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblUSBs.setFont(new Font("SansSerif", Font.PLAIN, 30));
		tblUSBs.setFocusTraversalKeysEnabled(false);
		tblUSBs.setFocusable(false);
		tblUSBs.setBackground(SystemColor.activeCaption);
		tblUSBs.setForeground(Color.BLACK);
		tblUSBs.editingCanceled(null);

		dtmUSBs = new DefaultTableModel()
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		dtmUSBs.addColumn("USB");
		tblUSBs.setModel(dtmUSBs);
		// Each click on the drive table reloads the file list from the drive named in the selected
		// cell.
		tblUSBs.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				refreshFiles();
			}
		});

		spUSBs = new JScrollPane();
		spUSBs.setVisible(false);
		spUSBs.setForeground(Color.BLACK);
		spUSBs.setFocusable(false);
		spUSBs.setFocusTraversalKeysEnabled(false);
		spUSBs.setBounds(389, 31, 629, 132);
		spUSBs.setViewportView(tblUSBs);
		add(spUSBs);
	}

	private void refreshUSBs()
	{
		// Clears the old lists first so drives that are no longer mounted, and their files, disappear.
		dtmUSBs.setRowCount(0);
		dtmFiles.setRowCount(0);
		// Cleared along with the file rows so that row indexes and path indexes stay aligned.
		filePaths.clear();
		spFiles.setVisible(false);
		btnPrint.setEnabled(false);

		// listFiles returns null when the directory is missing or cannot be read, so null and an
		// empty array both lead to the warning branch.
		final File[] usbs = new File(usbsPath).listFiles();
		if (usbs != null && usbs.length > 0)
		{
			for (final File usb : usbs)
				dtmUSBs.addRow(new Object[]{usb.getName()});

			spUSBs.setVisible(true);
		}
		else
		{
			spUSBs.setVisible(false);
			printer.showNotification("Warning", "No connected USBs were found");
		}
	}

	private void refreshFiles()
	{
		dtmFiles.setRowCount(0);
		filePaths.clear();

		// Builds the drive's path from the mount directory plus the selected cell's text, e.g.
		// "/media/pi/" + "STICK".
		final File usbRoot = new File(usbsPath + tblUSBs.getValueAt(tblUSBs.getSelectedRow(), tblUSBs.getSelectedColumn()));
		// Keeps only entries whose lower-cased name ends in one of okFileExtensions; a drive path
		// that cannot be listed yields null and falls into the warning branch.
		final File[] files = usbRoot.listFiles((candidate) ->
		{
			for (final String ext : okFileExtensions)
				if (candidate.getName().toLowerCase().endsWith(ext))
					return true;
			return false;
		});

		if (files != null && files.length > 0)
		{
			for (final File file : files)
			{
				dtmFiles.addRow(new Object[]{file.getName()});
				filePaths.add(file.getAbsolutePath());
			}

			spFiles.setVisible(true);
			btnPrint.setEnabled(true);
		}
		else
		{
			spFiles.setVisible(false);
			btnPrint.setEnabled(false);
			printer.showNotification("Warning", "No G-Code (.gcode, .gco, .g, .ngc) files were found in the directory");
		}
	}

	private void handlePrint()
	{
		final int iSelectedRow = tblFiles.getSelectedRow();
		if (iSelectedRow < 0)
			return;

		// The row index can be used directly as a list index because rows and paths are added in
		// the same loop and no row sorter is set on the table.
		final String selectedFilePath = filePaths.get(iSelectedRow);
		try
		{
			printer.print(selectedFilePath);
		}
		catch (IOException ioe)
		{
		}
	}
}
