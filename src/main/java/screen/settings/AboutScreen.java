/*
 * Shows an info page whose labels are placed by fixed bounds: a heading, the printer's remote
 * address, the name banner and a version string prefixed with "v". Address and version are read
 * from the printer in createScreen, not refreshScreen, so they are fetched when the screen is
 * built.
 */
package screen.settings;

import screenUtils.ElteroLabel;
import screenUtils.ElteroScreen;
import screenUtils.RPiScreenManager;

public final class AboutScreen extends ElteroScreen{
	
	public AboutScreen(RPiScreenManager screenManager) {
		super(screenManager);
	}

	@Override
	protected void createScreen() {
		ElteroLabel lblRemoteConnection = new ElteroLabel("Remote Connection Address:", 40, true);
		lblRemoteConnection.setBounds(0, 50, 1024, 163);
		add(lblRemoteConnection);
		
		ElteroLabel lblRPiAddress = new ElteroLabel(super.printer.getFullAddress(), 25, true);
		lblRPiAddress.setBounds(0, 100, 1024, 163);
		add(lblRPiAddress);
		
		ElteroLabel lblEltero = new ElteroLabel("ElteRo", 60, true);
		lblEltero.setBounds(0, 310, 1024, 163);
		add(lblEltero);
		
		ElteroLabel lblVersion = new ElteroLabel("v" + getVersionNo(), 40, true);
		lblVersion.setBounds(0, 383, 1024, 172);
		add(lblVersion);
	}
	
	private String getVersionNo() {
		return super.printer.getVersion();
	}

}
