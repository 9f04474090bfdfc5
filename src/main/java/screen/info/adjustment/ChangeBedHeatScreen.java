/*
 * Fills in the shared change screen for bed temperature: its title, presets, a 0 to 110 range and
 * the current reading with a degree sign; apply sends an M140 S command carrying the chosen value.
 */
package screen.info.adjustment;

import java.io.IOException;

import screenUtils.ChangeScreen;
import screenUtils.RPiScreenManager;

public class ChangeBedHeatScreen extends ChangeScreen {

	public ChangeBedHeatScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}

	@Override
	protected String getTitle() {
		return "BED HEAT";
	}

	@Override
	protected String getPreviousScreenName() {
		return "adjustment";
	}

	@Override
	protected String getPreset1() {
		return "60 " + "( PLA )";
	}

	@Override
	protected String getPreset2() {
		return "110 " + "( ABS )";
	}

	@Override
	protected double getMax() {
		return 110;
	}

	@Override
	protected double getMin() {
		return 0;
	}

	@Override
	protected String getCurrentValueText() {
		return printer.getBedTemp() + degreeSymbol ;
	}
	
	private final static String degreeSymbol = "\u00B0";

	@Override
	protected void apply() {
		try {
			// An IOException from the send is caught and dropped, so apply returns normally either
			// way.
			printer.send("SEND:" + "M140" + " S" + getValue());
		} catch (IOException e) {
		}
	}

}
