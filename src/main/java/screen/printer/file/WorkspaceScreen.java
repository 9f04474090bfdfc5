/*
 * Lists the G-code files found in a fixed workspace folder and sends the selected one to the
 * printer. REFRESH WORKSPACE rebuilds the file table from that folder and keeps each file's
 * absolute path in filePaths, at the same index as its row. PRINT reads the selected row's path
 * from filePaths and passes it to printer.print. The table stays hidden and PRINT stays disabled
 * until a refresh finds at least one file.
 */
package screen.printer.file;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import eltero.commons.Util;

import screenUtils.ElteroButton;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

/**
 * The <code>WorkspaceScreen</code> class creates the workspace screen and enables it to operate.
 */
public final class WorkspaceScreen extends ElteroScreen
{
	/**
	 * Resolved once per instance from Util.getWorkingDirectory(); for a working directory of
	 * "/home/pi/app" it becomes "/home/pi/app/Workspace/G-Codes".
	 */
	private final String workspacePath = Paths.get(Util.getWorkingDirectory(), "Workspace", "G-Codes").toAbsolutePath().toString();
	/**
	 * Matched against the lower-cased file name, so "Part.GCO" counts as ".gco".
	 */
	private final String[] okFileExtensions = new String[]{".gcode", ".gco", ".g", ".ngc"};
	/**
	 * Parallel to the rows of dtmFiles; handlePrint depends on row i and index i naming the same
	 * file.
	 */
	private final ArrayList<String> filePaths = new ArrayList<String>();

	private JTable tblFiles;
	private DefaultTableModel dtmFiles;
	private JScrollPane spFiles;
	private ElteroButton btnPrint;

	/**
	 * Constructor for the class.
	 * 
	 * @param rPiScreenManager -> A <code>RPiScreenManager</code> that holds the current instance of the panel.
	 */
	public WorkspaceScreen(RPiScreenManager rPiScreenManager)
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

		// Read-only cells, so a click only selects a row.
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
		// Shown only after a refresh that finds files.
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
		// Disabled until a refresh fills the table, and disabled again by any refresh that finds
		// nothing.
		btnPrint.setEnabled(false);
		add(btnPrint);

		ElteroButton btnRefresh = new ElteroButton("REFRESH WORKSPACE", "/img/file.png", false);
		btnRefresh.setBounds(6, 31, 371, 92);
		btnRefresh.addActionListener((e) -> refreshFiles());
		add(btnRefresh);
	}

	private void refreshFiles()
	{
		dtmFiles.setRowCount(0);
		// Cleared together with the rows to keep the row-to-path mapping aligned.
		filePaths.clear();

		// listFiles yields null if the folder does not exist or cannot be read; that case falls
		// into the warning branch, the same as an empty folder.
		final File[] files = new File(workspacePath).listFiles((candidate) ->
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
		// getSelectedRow returns -1 when no row is selected, so pressing PRINT then does nothing.
		final int iSelectedRow = tblFiles.getSelectedRow();
		if (iSelectedRow < 0)
			return;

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
