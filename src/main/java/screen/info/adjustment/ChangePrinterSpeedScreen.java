/*
 * Fills in the shared change screen for print speed as a percentage from 1 to 1000, with 50 and
 * 200 percent presets, and applies the value through changePrinterSpeed.
 */
package screen.info.adjustment;

import java.io.IOException;

import screenUtils.ChangeScreen;
import screenUtils.RPiScreenManager;

public class ChangePrinterSpeedScreen extends ChangeScreen {

	public ChangePrinterSpeedScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}

	@Override
	protected String getTitle() {
		return "PRINTER SPEED";
	}

	@Override
	protected String getPreviousScreenName() {
		return "adjustment";
	}

	@Override
	protected String getPreset1() {
		return "50 %";
	}

	@Override
	protected String getPreset2() {
		return "200 %";
	}

	@Override
	protected double getMax() {
		return 1000;
	}
	
	@Override
	protected double getMin() {
		return 1;
	}

	@Override
	protected String getCurrentValueText() {
		return printer.getPrinterSpeed() + "%";
	}

	@Override
	protected void apply() {
		try {
			// getValue must give an integer string for parseInt; an IOException from the printer
			// call is swallowed.
			printer.changePrinterSpeed(Integer.parseInt(getValue()));
		} catch (IOException e) {
		}

	}

}
